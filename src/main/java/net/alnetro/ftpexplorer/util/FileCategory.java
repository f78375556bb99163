package net.alnetro.ftpexplorer.util;

/**
 * The kinds of local files the upload dialog offers.
 */
public enum FileCategory {
	Picture, Doc, Music, Video;

	/**
	 * The category of a file name by its extension, or null when it belongs to none.
	 */
	public static FileCategory of(String fileName) {
		String mime = MimeUtils.getMimeType(fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase());
		if (mime == null)
			return null;
		if (mime.startsWith("image/"))
			return Picture;
		if (mime.startsWith("audio/"))
			return Music;
		if (mime.startsWith("video/"))
			return Video;
		if (mime.startsWith("text/") || mime.equals("application/pdf") || mime.contains("ms")
				|| mime.contains("officedocument"))
			return Doc;
		return null;
	}
}
