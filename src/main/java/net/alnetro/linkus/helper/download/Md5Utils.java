/*
 * Computes the MD5 of a file's contents as 32 lowercase hex characters, reading the file in
 * 2048-byte chunks. A path with no file behind it gives an empty string rather than an error.
 */
package net.alnetro.linkus.helper.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

	public static String computeFileMd5(String path) throws IOException, NoSuchAlgorithmException {
		String result = "";
		File file = new File(path);
		if (file.exists()) {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream fis = new FileInputStream(file);
			int n = 0;
			byte[] buffer = new byte[2048];

			// The loop stops when read returns -1; a short final read hashes only its n bytes.
			while (n != -1) {
				n = fis.read(buffer);
				if (n != -1) {
					digest.update(buffer, 0, n);
				}
			}

			fis.close();
			byte[] digbytes = digest.digest();
			result = bytesToHex(digbytes);
		}

		return result;
	}

	private static String bytesToHex(byte[] bytes) {
		char HEX[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		char[] res = new char[32];
		int nRes = 0;
		// Reads exactly 16 bytes, the length of an MD5 digest, and writes two characters per byte,
		// high nibble first. The unsigned shift and mask turn a negative byte into the right
		// digits: byte -1 gives 0xf and 0xf, so "ff".
		for (int i = 0; i < 16; i++) {
			int bt = bytes[i];
			int n = (bt >>> 4) & 0xf;
			res[nRes++] = HEX[n];
			n = bt & 0xf;
			res[nRes++] = HEX[n];
		}

		return new String(res);
	}
}
