/*
 * Classifies status codes by half-open ranges: 100–199 informational, 200–299 success, 400–599
 * error; a 3xx code such as 304 matches none of them.
 */
package net.alnetro.linkus.helper.download;

import android.provider.BaseColumns;

/**
 * Helpers for classifying download status codes.
 */
public final class DownloadStatus implements BaseColumns {
	public static boolean isInformational(int statusCode) {
		return statusCode >= 100 && statusCode < 200;
	}

	public static boolean isSuccess(int statusCode) {
		return statusCode >= 200 && statusCode < 300;
	}

	public static boolean isClientOrServerError(int statusCode) {
		return statusCode >= 400 && statusCode < 600;
	}

}
