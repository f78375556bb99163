package net.alnetro.ftpexplorer.util;

import java.util.ArrayList;
import java.util.List;

public final class PathUtils {

	/**
	 * Drops empty and "." segments and resolves ".." against the segment before it; "/a//b/../c"
	 * gives "/a/c". A leading "/" stays.
	 */
	public static String normalize(String path) {
		List<String> segments = new ArrayList<String>();
		for (String segment : path.split("/")) {
			if (segment.equals("..")) {
				if (!segments.isEmpty())
					segments.remove(segments.size() - 1);
			} else if (!segment.isEmpty() && !segment.equals(".")) {
				segments.add(segment);
			}
		}
		String joined = String.join("/", segments);
		return path.startsWith("/") ? "/" + joined : joined;
	}

	/**
	 * The last segment of the path; "/" for the root.
	 */
	public static String getDisplayName(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.isEmpty() ? "/" : name;
	}
}
