/*
 * Holds all FTP state in static fields: the settings read by init, a browsing connection that
 * client() opens lazily, and currentPath, which a reconnect uses to return to the same folder.
 * Most browsing operations go through call(), which runs them under the class lock, drops the
 * connection after an IOException and maps every failure with toTransferException. A few
 * synchronized methods use client() directly and throw raw exceptions instead. Transfers use their
 * own connection under transferLock, resume from bytes already moved, and stop when disconnect()
 * bumps a counter. init must run before the first connection.
 */
package net.alnetro.ftpexplorer.ftp;

import a.a.a.k;
import a.a.a.m;
import a.a.a.n;
import a.a.a.o;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.transfer.TransferInfo;
import net.alnetro.linkus.helper.ApiException;

/**
 * Static FTP facade over commons-net (passive, binary). Browsing runs on one connection, whose calls
 * are serialized on this class; transfers run on a second one, so browsing goes on while a file
 * moves.
 */
public final class FtpHelper {
	/** The folder the browsing connection stands in; it mirrors the server's working folder. */
	public static String currentPath;
	/**
	 * These are filled by init and read by open() on every new connection, browsing or transfer.
	 */
	public static String host;
	public static int port;
	public static String user;
	public static String password;

	/**
	 * Null means the next client() call opens a new browsing connection.
	 */
	private static FTPClient client;
	/**
	 * Used only inside transfer(), while transferLock is held.
	 */
	private static FTPClient transferClient;
	private static final Object transferLock = new Object();
	/** Counts disconnect calls; a running transfer that sees it change stops. */
	private static volatile int disconnects;

	/**
	 * The operation that call() runs on the browsing connection; any exception it throws gets
	 * mapped.
	 */
	private interface Call<T> {
		T run(FTPClient c) throws Exception;
	}

	/**
	 * Reads the server settings from the resources, once.
	 */
	public static void init(Context context) {
		// host also acts as the done flag: a second init keeps the values from the first.
		if (host == null) {
			host = context.getString(R.string.ftp_host);
			// The resource must hold a plain integer, or parseInt throws NumberFormatException.
			port = Integer.parseInt(context.getString(R.string.ftp_port));
			user = context.getString(R.string.ftp_user);
			password = context.getString(R.string.ftp_password);
		}
	}

	private static FTPClient open() throws IOException, o {
		FTPClient ftp = new FTPClient();
		// Both values are milliseconds: 10 s to connect and 30 s for socket reads.
		ftp.setConnectTimeout(10000);
		ftp.setDefaultTimeout(30000);
		ftp.connect(host, port);
		// On a refused login the socket is closed, and the server's reply text goes into the
		// exception so toTransferException can read its reply code.
		if (!ftp.login(user, password)) {
			String reply = ftp.getReplyString();
			ftp.disconnect();
			throw new o(reply);
		}
		// Set after login: passive data connections, and binary type so file bytes pass through
		// unchanged.
		ftp.enterLocalPassiveMode();
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		return ftp;
	}

	/** The browsing connection; a new one goes back to currentPath. Callers hold the class lock. */
	private static FTPClient client() throws IOException, o {
		// A new connection is opened when the old one dropped or call()/disconnect() set it to
		// null.
		if (client == null || !client.isConnected()) {
			client = open();
			// The first connection records the server's starting folder. Later ones change back to
			// currentPath and throw o if the server refuses.
			if (currentPath == null)
				currentPath = client.printWorkingDirectory();
			else
				check(client, client.changeWorkingDirectory(currentPath));
		}
		return client;
	}

	/**
	 * synchronized on a static method locks the class, so only one browsing command sequence runs
	 * at a time.
	 */
	private static synchronized <T> T call(Call<T> call) throws ApiException {
		try {
			return call.run(client());
		} catch (Exception e) {
			// A broken connection is replaced on the next call.
			if (e instanceof IOException)
				client = null;
			// Callers only ever see the mapped ApiException subtype.
			throw toTransferException(e);
		}
	}

	/**
	 * Turns the false result of a commons-net command into an o exception carrying the server's
	 * last reply.
	 */
	private static void check(FTPClient c, boolean ok) throws o {
		if (!ok)
			throw new o(c.getReplyString());
	}

	/**
	 * For example, ("/", "x") gives "/x" and ("/a", "x") gives "/a/x".
	 */
	private static String join(String folder, String name) {
		return folder.endsWith("/") ? folder + name : folder + "/" + name;
	}

	private static ArrayList<n> toEntries(FTPFile[] files) {
		ArrayList<n> entries = new ArrayList<n>();
		for (FTPFile f : files) {
			// A listing without a timestamp gets the epoch date.
			Date modified = f.getTimestamp() == null ? new Date(0) : f.getTimestamp().getTime();
			entries.add(new n(f.getName(), f.getType(), f.getSize(), modified));
		}
		return entries;
	}

	public static void connect() throws ApiException {
		// A no-op operation that only opens or reuses the connection, so connection and login
		// failures show up here.
		call(c -> null);
	}

	public static synchronized void disconnect() throws ApiException {
		// The counter goes up before anything is closed, even when no browsing connection exists,
		// so a running transfer stops at its next read.
		disconnects++;
		try {
			if (client != null && client.isConnected())
				client.disconnect();
		} catch (IOException e) {
			throw toTransferException(e);
		} finally {
			// Cleared in finally, so a failed disconnect still forces a new connection on the next
			// call.
			client = null;
		}
	}

	public static ArrayList<n> listFiles() throws ApiException {
		return listCurrentDirectory();
	}

	/** Lists the folder without moving the working folder. */
	public static ArrayList<n> listFiles(String path) throws ApiException {
		// The path goes to LIST as an argument, so the working folder and currentPath stay as they
		// are.
		return call(c -> toEntries(c.listFiles(path)));
	}

	public static ArrayList<n> listCurrentDirectory() throws ApiException {
		return call(c -> toEntries(c.listFiles()));
	}

	public static ArrayList<n> openDirectory(String path) throws ApiException {
		return call(c -> {
			check(c, c.changeWorkingDirectory(path));
			// currentPath takes the server's PWD reply rather than the argument, e.g. ".." from
			// "/a/b" is stored as "/a".
			currentPath = c.printWorkingDirectory();
			return toEntries(c.listFiles());
		});
	}

	public static String getCurrentPath() throws ApiException {
		// Asks the server but leaves currentPath unchanged.
		return call(c -> c.printWorkingDirectory());
	}

	public static void goToParentDirectory() throws ApiException {
		call(c -> {
			check(c, c.changeToParentDirectory());
			currentPath = c.printWorkingDirectory();
			return null;
		});
	}

	/**
	 * Not routed through call(): exceptions reach the caller unmapped, the connection is kept
	 * after an IOException, and currentPath is left as is.
	 */
	public static synchronized void changeDirectory(String path) throws IOException, o, m {
		FTPClient c = client();
		check(c, c.changeWorkingDirectory(path));
	}

	/**
	 * Checks for the folder by entering it; a refused change leaves the working folder where it
	 * was, and a successful one changes back to here.
	 */
	public static synchronized boolean directoryExists(String name) throws IOException, o, m {
		FTPClient c = client();
		String here = c.printWorkingDirectory();
		boolean exists = c.changeWorkingDirectory(name);
		if (exists)
			check(c, c.changeWorkingDirectory(here));
		return exists;
	}

	/**
	 * Throws o when the server refuses; makeDirectory reports the same case as false.
	 */
	public static synchronized void createDirectory(String name) throws IOException, o, m {
		FTPClient c = client();
		check(c, c.makeDirectory(name));
	}

	public static boolean makeDirectory(String name) throws ApiException {
		return call(c -> c.makeDirectory(name));
	}

	public static boolean renameFile(n entry, String newName) throws ApiException {
		// b() is passed as the old name, relative to the working folder; a refusal comes back as
		// false rather than an exception.
		return call(c -> c.rename(entry.b(), newName));
	}

	/** Deletes the entries of the working folder, folders with all they hold. */
	public static boolean deleteFiles(List<n> entries) throws ApiException {
		return call(c -> {
			boolean deleted = true;
			for (n entry : entries)
				deleted &= delete(c, entry.b(), isFolder(entry));
			return deleted;
		});
	}

	private static boolean delete(FTPClient c, String path, boolean folder) throws IOException {
		if (!folder)
			return c.deleteFile(path);
		// Contents go first, depth-first, so the folder is emptied before removeDirectory. Child
		// results are ignored, and only the folder's own removal decides the return value.
		for (FTPFile child : c.listFiles(path))
			delete(c, join(path, child.getName()), child.isDirectory());
		return c.removeDirectory(path);
	}

	/**
	 * Copies the entries of sourcePath, folders with all they hold, into targetPath. A folder is never
	 * copied into itself or below it: that is refused before anything is written.
	 */
	public static void copyFiles(List<n> entries, String sourcePath, String targetPath) throws ApiException {
		for (n entry : entries)
			if (isFolder(entry) && join(targetPath, "").startsWith(join(join(sourcePath, entry.b()), "")))
				throw new FtpTransferException(R.string.copy_into_itself, join(sourcePath, entry.b()));
		// The check runs before any connection is used, so a refused copy writes nothing.
		call(c -> {
			for (n entry : entries)
				copy(c, join(sourcePath, entry.b()), join(targetPath, entry.b()), isFolder(entry));
			return null;
		});
	}

	private static void copy(FTPClient c, String from, String to, boolean folder) throws IOException, o {
		if (folder) {
			// The target folder is created before its contents; if the server refuses, for example
			// because it already exists, the copy stops with o.
			check(c, c.makeDirectory(to));
			for (FTPFile child : c.listFiles(from))
				copy(c, join(from, child.getName()), join(to, child.getName()), child.isDirectory());
		} else {
			// One connection carries one data transfer at a time, so the whole file is read into
			// memory before it is stored.
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			check(c, c.retrieveFile(from, content));
			check(c, c.storeFile(to, new ByteArrayInputStream(content.toByteArray())));
		}
	}

	/** Moves the entries of the working folder into targetPath. */
	public static void moveFiles(List<n> entries, String targetPath) throws ApiException {
		call(c -> {
			// The first refused rename throws, and entries renamed before it stay moved.
			for (n entry : entries)
				check(c, c.rename(entry.b(), join(targetPath, entry.b())));
			return null;
		});
	}

	public static boolean isFolder(n entry) {
		return entry.c() == 1;
	}

	public static void downloadFile(TransferInfo info, k listener) throws ApiException {
		transfer(info, listener, true);
	}

	public static void uploadFile(TransferInfo info, k listener) throws ApiException {
		transfer(info, listener, false);
	}

	/**
	 * Moves one file on the transfer connection. A transfer that made progress before it was
	 * stopped goes on from what already arrived; disconnect() stops it and reports it aborted.
	 */
	private static void transfer(TransferInfo info, k listener, boolean down) throws ApiException {
		// A download reads remote sourceFolderPath and writes local DestinationFolderPath; an
		// upload goes the other way. Both use ftpFileName.
		File file = new File(down ? info.DestinationFolderPath : info.sourceFolderPath, info.ftpFileName);
		String remote = join(down ? info.sourceFolderPath : info.DestinationFolderPath, info.ftpFileName);
		// Read before waiting on the lock, so a disconnect while this transfer is queued also
		// stops it at its first read.
		int generation = disconnects;
		synchronized (transferLock) {
			InputStream in = null;
			OutputStream out = null;
			try {
				// The transfer connection is reused across files and reopened only when it
				// dropped.
				if (transferClient == null || !transferClient.isConnected())
					transferClient = open();
				FTPClient c = transferClient;
				long offset = 0;
				// Only an earlier attempt with progress resumes. A download with 4096 bytes saved
				// locally restarts at 4096; an upload asks the server for SIZE and restarts at its
				// answer, or at 0 if there is none.
				if (info.currentBytes > 0 && down) {
					offset = file.length();
				} else if (info.currentBytes > 0) {
					String size = c.getSize(remote);
					offset = size == null ? 0 : Long.parseLong(size.trim());
				}
				c.setRestartOffset(offset);
				if (down) {
					in = c.retrieveFileStream(remote);
					check(c, in != null);
					// Appends when resuming, otherwise overwrites the local file.
					out = new FileOutputStream(file, offset > 0);
				} else {
					in = new FileInputStream(file);
					// Skips the local bytes the server already holds, so the remote file continues
					// at the same offset.
					in.skip(offset);
					out = c.storeFileStream(remote);
					check(c, out != null);
				}
				// Progress restarts from the bytes already in place, not from the old count.
				info.currentBytes = offset;
				listener.a();
				byte[] buffer = new byte[8192];
				for (int read; (read = in.read(buffer)) != -1;) {
					// Checked once per buffer of up to 8192 bytes.
					if (generation != disconnects) {
						in.close();
						out.close();
						// The data stream was cut mid-transfer, so the connection is dropped and
						// the next transfer opens a fresh one.
						transferClient = null;
						c.disconnect();
						listener.c();
						return;
					}
					out.write(buffer, 0, read);
					listener.a(read);
				}
				in.close();
				out.close();
				// commons-net needs completePendingCommand after a stream transfer to read the
				// server's final reply; the streams must be closed first.
				check(c, c.completePendingCommand());
				listener.b();
			} catch (Exception e) {
				// Only IOExceptions drop the transfer connection; a refused command keeps it.
				if (e instanceof IOException)
					transferClient = null;
				try {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
				} catch (IOException ignored) {
				}
				throw toTransferException(e);
			}
		}
	}

	/**
	 * Maps a failure to the error code whose text the screens show; the detail message is kept.
	 */
	public static FtpTransferException toTransferException(Exception e) {
		// Already mapped exceptions pass through unchanged, so their code is kept.
		if (e instanceof FtpTransferException)
			return (FtpTransferException) e;
		int code = ApiException.unkonwn_err;
		// String.valueOf turns a null message into "null", so startsWith never gets a null.
		String message = String.valueOf(e.getMessage());
		// The checks run in order and the first match wins. 530 is the FTP "not logged in" reply,
		// which open() puts in the message when a login is refused.
		if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof NoRouteToHostException)
			code = ApiException.server_unavailable;
		else if (e instanceof SocketTimeoutException)
			code = ApiException.response_out_time;
		else if (e instanceof o && message.startsWith("530"))
			code = ApiException.invalid_username_password;
		else if (e instanceof IOException)
			code = ApiException.net_err;
		return new FtpTransferException(code, message);
	}
}
