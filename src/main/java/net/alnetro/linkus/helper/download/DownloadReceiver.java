/*
 * Handles the "alnetro.net.action.download" broadcast by looking up the download from its
 * "download_id" extra and toggling it. Pending or running downloads pause, failed ones restart,
 * and paused or waiting ones resume; finished downloads are left alone.
 */
package net.alnetro.linkus.helper.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("alnetro.net.action.download")) {
			// A missing extra gives id 0, which normally finds no download, so nothing happens.
			int id = intent.getIntExtra("download_id", 0);
			DownloadInfo info = DownloadManager.getInstance().getDownload(id);
			if (info != null) {
				int statusGroup = DownloadManager.toStatusGroup(info.status);
				if (statusGroup == 1 || statusGroup == 2) {
					// 暂停下载
					DownloadManager.getInstance().pauseDownloads(info._id);
				} else if (statusGroup == 16) {
					// 重新下载
					DownloadManager.getInstance().restartDownloads(info._id);
				} else if (statusGroup == 4) {
					// 继续下载
					DownloadManager.getInstance().resumeDownloads(info._id);
				}
			}
		}
	}
}
