/*
 * Binder that hands the download service to clients bound within the same process.
 */
package net.alnetro.linkus.helper.download;

import android.os.Binder;

public final class DownloadBinder extends Binder {
	final DownloadService service;

	public DownloadBinder(DownloadService s) {
		service = s;
	}
}
