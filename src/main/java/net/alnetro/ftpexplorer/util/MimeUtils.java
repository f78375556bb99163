package net.alnetro.ftpexplorer.util;

import java.util.HashMap;
import java.util.Map;

/**
 * MIME types of common file extensions, from a plain table so that they are the same under any
 * host.
 */
public final class MimeUtils {
	private static final Map<String, String> TYPES = new HashMap<String, String>();

	static {
		String[] table = { "txt", "text/plain", "log", "text/plain", "htm", "text/html", "html", "text/html",
				"xml", "text/xml", "csv", "text/csv", "pdf", "application/pdf", "doc", "application/msword",
				"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
				"xls", "application/vnd.ms-excel",
				"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
				"ppt", "application/vnd.ms-powerpoint",
				"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
				"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
				"bmp", "image/bmp", "webp", "image/webp", "mp3", "audio/mpeg", "wav", "audio/x-wav",
				"ogg", "audio/ogg", "m4a", "audio/mp4", "aac", "audio/aac", "flac", "audio/flac",
				"amr", "audio/amr", "mp4", "video/mp4", "3gp", "video/3gpp", "avi", "video/x-msvideo",
				"mkv", "video/x-matroska", "wmv", "video/x-ms-wmv", "mov", "video/quicktime",
				"zip", "application/zip", "apk", "application/vnd.android.package-archive" };
		for (int i = 0; i < table.length; i += 2)
			TYPES.put(table[i], table[i + 1]);
	}

	/**
	 * The type of a lowercase extension without its dot, or null when it is not in the table.
	 */
	public static String getMimeType(String extension) {
		return TYPES.get(extension);
	}
}
