/*
 * Turns a download's info into status-bar notifications. A running download gets an ongoing
 * notification with a progress bar, and a failed or paused download gets a dismissable notice. A
 * finished download gets a notice that opens the file. Each build uses a localized unknown-title
 * string when the title is null or empty. Tapping a running, failed or paused notice broadcasts
 * the download id to DownloadReceiver, while the complete notice starts an activity that views the
 * file.
 */
package net.alnetro.linkus.helper.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.io.File;

import net.alnetro.linkus.helper.StringIds;

/**
 * Builds the status-bar notifications for a download. One builder is shared by the progress,
 * ongoing, failed and paused builders, so each of them must set every field it relies on, and they
 * are synchronized so that downloads running at once never build from each other's fields.
 */
final class NotificationFactory {
	Context context;

	private NotificationCompat.Builder builder;
	/**
	 * The platform's download icon, used as the small icon on every notification built here.
	 */
	private int smallIcon;

	public NotificationFactory(Context context) {
		this.context = context;
		builder = new NotificationCompat.Builder(context);
		smallIcon = android.R.drawable.stat_sys_download;
	}

	/**
	 * Gives the whole-number percentage done, truncated, or an empty string when the total is zero
	 * or negative, so the division never has a zero divisor; for example 50 of 200 bytes gives
	 * "25%", and 199 of 200 gives "99%".
	 */
	private static String formatProgress(long totalbyte, long currentbyte) {
		if (totalbyte <= 0) {
			return "";
		}

		return (currentbyte * 100 / totalbyte) + "%";
	}

	public final synchronized Notification buildProgressNotification(DownloadInfo info) {
		String name = info.title;
		if (name == null || name.length() == 0) {
			name = context.getResources().getString(StringIds.download_unknown_title);
		}

		// The extras are not part of PendingIntent matching, so using the download id as the
		// request code gives each download its own PendingIntent; FLAG_ONE_SHOT lets it fire only
		// once.
		Intent intent = new Intent("alnetro.net.action.download");
		intent.setClassName(context, DownloadReceiver.class.getName());
		intent.putExtra("download_id", info._id);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, info._id,
				intent, PendingIntent.FLAG_ONE_SHOT);
		// A total of -1 makes the bar indeterminate, the byte counts are cast to int for the bar,
		// and setDefaults(0) clears any sound or vibration that a failed build left on the shared
		// builder.
		builder.setContentTitle(name + "    " + formatProgress(info.totalBytes, info.currentBytes)).setOngoing(true)
				.setContentText(context.getString(StringIds.downloading)).setSmallIcon(smallIcon)
				.setWhen(info.lastmod).setDefaults(0).setAutoCancel(true)
				.setProgress((int) info.totalBytes, (int) info.currentBytes, (info.totalBytes == -1))
				.setContentIntent(pendingIntent);

		return builder.build();
	}
	
	/**
	 * Builds the same notification as buildProgressNotification, field for field.
	 */
	public final synchronized Notification buildOngoingNotification(DownloadInfo info) {
		String name = info.title;
		if (name == null || name.length() == 0) {
			name = context.getResources().getString(StringIds.download_unknown_title);
		}

		Intent intent = new Intent("alnetro.net.action.download");
		intent.setClassName(context, DownloadReceiver.class.getName());
		intent.putExtra("download_id", info._id);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, info._id,
				intent, PendingIntent.FLAG_ONE_SHOT);

		builder.setContentTitle(name + "    " + formatProgress(info.totalBytes, info.currentBytes)).setOngoing(true)
		.setContentText(context.getString(StringIds.downloading)).setSmallIcon(smallIcon)
		.setWhen(info.lastmod).setDefaults(0).setAutoCancel(true)
		.setProgress((int) info.totalBytes, (int) info.currentBytes, (info.totalBytes == -1))
		.setContentIntent(pendingIntent);

		return builder.build();
	}

	public final synchronized Notification buildFailedNotification(DownloadInfo info) {
		String name = info.title;
		if (name == null || name.length() == 0) {
			name = context.getResources().getString(StringIds.download_unknown_title);
		}

		Intent intent = new Intent("alnetro.net.action.download");
		intent.setClassName(context, DownloadReceiver.class.getName());
		intent.putExtra("download_id", info._id);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, info._id,
				intent, PendingIntent.FLAG_ONE_SHOT);

		// The notice is not ongoing, so the user can swipe it away. DEFAULT_ALL plays the default
		// sound, vibration and lights, and setProgress(0, 0, false) removes the bar that a
		// progress build left on the shared builder.
		builder.setContentTitle(name).setOngoing(false)
			.setContentText(context.getString(StringIds.download_failed))
			.setSmallIcon(smallIcon)
			.setWhen(info.lastmod)
			.setAutoCancel(true)
			.setDefaults(Notification.DEFAULT_ALL)
			.setProgress(0, 0, false).setContentIntent(pendingIntent);

		return builder.build();
	}

	public final synchronized Notification buildPausedNotification(DownloadInfo info) {
		String name = info.title;
		if (name == null || name.length() == 0) {
			name = context.getResources().getString(StringIds.download_unknown_title);
		}

		Intent intent = new Intent("alnetro.net.action.download");
		intent.setClassName(context, DownloadReceiver.class.getName());
		intent.putExtra("download_id", info._id);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, info._id,
				intent, PendingIntent.FLAG_ONE_SHOT);

		// Like the failed notice but silent, because setDefaults(0) is used, and it shows the
		// paused text.
		builder.setContentTitle(name).setOngoing(false)
			.setContentText(context.getString(StringIds.download_paused))
			.setSmallIcon(smallIcon)
			.setWhen(info.lastmod)
			.setAutoCancel(true)
			.setDefaults(0)
			.setProgress(0, 0, false).setContentIntent(pendingIntent);

		return builder.build();
	}
	
	/**
	 * This method is not synchronized because it builds on a fresh local builder rather than the
	 * shared one. Its request code is the same for every download, so what keeps their
	 * PendingIntents apart is the file URI in the view intent's data.
	 */
	public final Notification buildCompleteNotification(DownloadInfo info) {
		String name = info.title;
		if (name == null || name.length() == 0) {
			name = context.getResources().getString(StringIds.download_unknown_title);
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(info._data)), info.mimeType);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, StringIds.app_name, intent, PendingIntent.FLAG_ONE_SHOT);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		return builder.setSmallIcon(smallIcon)
				.setContentTitle(name + context.getString(StringIds.download_complete))
				.setContentText(context.getString(StringIds.click_open))
				.setOngoing(false)
				.setAutoCancel(true)
				.setProgress(0, 0, false)
				.setDefaults(Notification.DEFAULT_ALL)
				.setContentIntent(pendingIntent)
				.build();
	}

}
