/*
 * A process-wide singleton holding the in-memory download map, SystemFacade and DAO, which
 * DownloadService.onCreate fills in through package-private fields. The pause, resume and restart
 * methods look up each id in the map, change its status and progress, update the notification
 * through SystemFacade and persist the row with downloadDao. Until the service fills the map it is
 * empty, so these calls do nothing.
 */
package net.alnetro.linkus.helper.download;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载管理类
 */
public class DownloadManager {
	private static DownloadManager instance;

	private DownloadReceiver receiver;
	Context context;
	Map<Integer, DownloadInfo> downloads = new HashMap<Integer, DownloadInfo>();
	SystemFacade systemFacade;
	DownloadDatabaseHelper dbHelper;
	Dao<DownloadInfo, Integer> downloadDao;

	protected DownloadManager() {
	}

	/**
	 * Creates the single instance lazily under a class lock.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Return a state group for a given status: 1 pending, 2 running,
	 * 4 paused or waiting, 8 success, 16 error
	 */
	public static int toStatusGroup(int myStatus) {
		if (myStatus == 190) {
			return 1;
		} else if (myStatus == 192) {
			return 2;
		} else if (myStatus == 193 || myStatus == 194
				|| myStatus == 195 || myStatus == 196) {
			return 4;
		} else if (myStatus == 200) {
			return 8;
		} else {
			// With assertions disabled, any status not listed above, such as 0, falls through to
			// 16.
			assert DownloadStatus.isClientOrServerError(myStatus);
			return 16;
		}
	}

	public final DownloadInfo getDownload(int id) {
		return this.downloads.get(id);
	}

	/**
	 * Ids not in the map are ignored. A failed update is only printed, so the in-memory status and
	 * the stored row can then differ.
	 */
	public final void pauseDownloads(int... ids) {
		for (int i = 0; i < ids.length; i++) {
			if (this.downloads.containsKey(ids[i])) {
				DownloadInfo info = this.downloads.get(ids[i]);
				// 193 puts the download in status group 4, which is what resumeDownloads requires.
				info.status = 193;
				info.speed = 0;
				systemFacade.showPaused(info);
                try {
					downloadDao.update(info);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only downloads in group 4 (193 to 196) resume. Status 190 makes startIfReady start a thread
	 * unless one is already active, and the row is persisted after that.
	 */
	public final void resumeDownloads(int... ids) {
		for (int i = 0; i < ids.length; i++) {
			if (this.downloads.containsKey(ids[i])) {
				DownloadInfo info = this.downloads.get(ids[i]);
				int myStatusGroup = toStatusGroup(info.status);
				if (myStatusGroup == 4) {
                    info.speed = 0;
					info.status = 190;
					systemFacade.showOngoingDownload(info);
					info.startIfReady(systemFacade.currentTime());
                    try {
						downloadDao.update(info);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Only finished or failed downloads (groups 8 and 16) restart. Any partial file is deleted and
	 * the progress reset before the row is persisted and a thread is started.
	 */
	public final void restartDownloads(int... ids) {
		for (int i = 0; i < ids.length; i++) {
			if (this.downloads.containsKey(ids[i])) {
				DownloadInfo info = this.downloads.get(ids[i]);
				int myStatusGroup = toStatusGroup(info.status);
				if (myStatusGroup == 8 || myStatusGroup == 16) {
                    if (info._data != null) {
						File file = new File(info._data);
						if (file.exists()) {
							file.delete();
						}
					}
                    info.status = 190;
                    info._data = null;
                    info.currentBytes = 0L;
					// -1 marks the size as unknown, so checkCanUseNetwork skips the size limits
					// until a new size is stored.
					info.totalBytes = -1L;
					info.speed = 0;
                    try {
						downloadDao.update(info);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					systemFacade.showOngoingDownload(info);
					info.startIfReady(systemFacade.currentTime());
				}
			}
		}
	}

	/**
	 * Closes the manager's database helper and unregisters the receiver when both it and the
	 * context are set.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
		if (receiver != null && context != null) {
			context.unregisterReceiver(receiver);
		}
		super.finalize();
	}
}
