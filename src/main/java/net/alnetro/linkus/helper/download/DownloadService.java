package net.alnetro.linkus.helper.download;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
	private DownloadBinder binder;
	private SystemFacade systemFacade;
	private DownloadDatabaseHelper dbHelper;
	private Dao<DownloadInfo, Integer> downloadDao;
	private Dao<DownloadHeader, Integer> headerDao;
	private Map<Integer, DownloadInfo> downloadMap = new HashMap<Integer, DownloadInfo>();

	@Override
	public IBinder onBind(Intent intent) {
		// One binder is created lazily and returned to every client.
		if (binder == null) {
			binder = new DownloadBinder(this);
		}
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		systemFacade = SystemFacade.getInstance(getApplicationContext());

		dbHelper = new DownloadDatabaseHelper(getApplicationContext());

		// Loads every stored download into downloadMap, keyed by _id. On SQLException the error is
		// only printed and the map stays empty. The rows and DownloadManager, which serves the
		// receiver's taps with the same state, use a database helper of the manager's own that stays
		// open after this service closes its own.
		try {
			DownloadManager manager = DownloadManager.getInstance();
			if (manager.dbHelper == null)
				manager.dbHelper = new DownloadDatabaseHelper(getApplicationContext());
			downloadDao = manager.dbHelper.getDownloadDao();
			headerDao = dbHelper.getHeaderDao();
			List<DownloadInfo> info = downloadDao.queryForAll();
			if (info != null) {
				for (DownloadInfo aInfo : info) {
					aInfo.setContext(getApplicationContext());
					aInfo.setSystemFacade(systemFacade);
					downloadMap.put(aInfo._id, aInfo);
				}
			}
			manager.context = getApplicationContext();
			manager.systemFacade = systemFacade;
			manager.downloadDao = downloadDao;
			manager.downloads = downloadMap;
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// The database is closed before super.onDestroy. Setting null makes a repeated call do
		// nothing.
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}

		super.onDestroy();
	}

	@Override
	public void unbindService(ServiceConnection connection) {
		super.unbindService(connection);
	}
}
