/*
 * Single process-wide object through which download code posts notifications, asks about the
 * network and runs download threads. The first getInstance call creates it with that call's
 * context, and later calls get the same object whatever context they pass. Each show or update
 * method ignores a null info. It builds the matching notification through the shared
 * NotificationFactory only when the info asks for notifications, then posts it under the
 * download's id.
 */
package net.alnetro.linkus.helper.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the downloads use of the system: notifications, the network state, the clock and the
 * thread pool.
 */
class SystemFacade {
	private static SystemFacade instance;

	private Context context;

	private ExecutorService executor;

	private List<DownloadListener> listeners;

	private NotificationManager notifyMgr;

	private NotificationFactory notificationFactory;

	private SystemFacade(Context context) {
		this.context = context;
		notifyMgr = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationFactory = new NotificationFactory(context);

		// At most three submitted downloads run at once; further ones wait in the executor's
		// queue.
		executor = Executors.newFixedThreadPool(3);
		listeners = new ArrayList<DownloadListener>();
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * The lock is taken only while the instance is still null, and the second check inside it
	 * stops two early callers from both creating one.
	 */
	public static SystemFacade getInstance(Context context) {
		if (instance == null) {
			synchronized (SystemFacade.class) {
				if (instance == null) {
					instance = new SystemFacade(context);
				}
			}
		}

		return instance;
	}

	/**
	 * Using the download id as the notification id makes each new notification for a download
	 * replace its previous one.
	 */
	private void postNotification(int dbId, Notification notification) {
		notifyMgr.notify(dbId, notification);
	}

	/**
	 * The cast to long comes before the multiplication: in int arithmetic 2 * 1024 * 1024 * 1024
	 * would overflow to -2147483648, while here it is 2147483648.
	 */
	public static Long getMaxFileSize() {
		// 2 GiB
		return (long) 2 * 1024 * 1024 * 1024;
	}

	/**
	 * 1 GiB, 1073741824 bytes, computed in long in the same way as the maximum size.
	 */
	public static Long getFreeSpaceThreshold() {
		return (long) 1024 * 1024 * 1024;
	}

	/**
	 * The thread is handed over as a Runnable, so its run method executes on one of the pool's
	 * threads and the Thread object itself is never started.
	 */
	public final void startThread(Thread t) {
		executor.submit(t);
	}

	public final void updateProgress(DownloadInfo info) {
		if (info == null) {
			return;
		}

		if (info.sendNotification) {
			Notification notif = notificationFactory.buildProgressNotification(info);
			postNotification(info._id, notif);
		}

		for (DownloadListener listener : listeners) {
		}
	}

	/**
	 * Returns the ConnectivityManager type constant of the active network. It returns null when
	 * there is no connectivity manager or no active network, so callers must check for null before
	 * unboxing.
	 */
	public final Integer getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			Log.w("DownloadManager", "couldn't get connectivity manager");
		} else {
			NetworkInfo activeInfo = cm.getActiveNetworkInfo();
			if (activeInfo == null) {
				Log.v("DownloadManager", "network is not available");
			} else {
				return activeInfo.getType();
			}
		}

		return null;
	}

	public final void showOngoingDownload(DownloadInfo info) {
		if (info == null) {
			return;
		}

		if (info.sendNotification) {
			Notification notif = notificationFactory.buildOngoingNotification(info);
			postNotification(info._id, notif);
		}

		for (DownloadListener listener : listeners) {
		}
	}

	/**
	 * True only when the active network is TYPE_MOBILE and the telephony manager reports roaming;
	 * a missing connectivity manager or no active network gives false.
	 */
	public final boolean isRoaming() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			Log.w("DownloadManager", "couldn't get connectivity manager");
		} else {
			NetworkInfo activeInfo = cm.getActiveNetworkInfo();
			boolean onMobile = (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_MOBILE);
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (onMobile && tm.isNetworkRoaming()) {
				Log.v("DownloadManager", "network is roaming");
				return true;
			}
		}

		return false;
	}

	/**
	 * Posts the same ongoing notification as showOngoingDownload.
	 */
	public final void showDownloadInProgress(DownloadInfo info) {
		if (info == null) {
			return;
		}

		if (info.sendNotification) {
			Notification notif = notificationFactory.buildOngoingNotification(info);
			postNotification(info._id, notif);
		}

		for (DownloadListener listener : listeners) {
		}
	}

	/**
	 * The complete notification is built apart from the shared builder, so it carries none of the
	 * progress fields.
	 */
	public final void showComplete(DownloadInfo info) {
		if (info == null) {
			return;
		}

		if (info.sendNotification) {
			Notification notif = notificationFactory.buildCompleteNotification(info);
			postNotification(info._id, notif);
		}
		
		for (DownloadListener listener : listeners) {
		}
	}

	public final void showFailed(DownloadInfo info) {
		if (info == null) {
			return;
		}

		if (info.sendNotification) {
			Notification notif = notificationFactory.buildFailedNotification(info);
			postNotification(info._id, notif);
		}

		for (DownloadListener listener : listeners) {
		}
	}

	public final void showPaused(DownloadInfo info) {
		if (info == null) {
			return;
		}

		if (info.sendNotification) {
			Notification notif = notificationFactory.buildPausedNotification(info);
			postNotification(info._id, notif);
		}

		for (DownloadListener listener : listeners) {
		}
	}

}
