/*
 * A process-wide queue for FTP uploads and downloads, persisted in SQLite. Requests are expanded
 * into one TransferInfo per file, with folders walked recursively on the remote or local side.
 * Each row is inserted through the Dao, cached by _id and submitted as a TransferTask to a
 * single-thread executor, so files transfer one at a time in submission order. Tasks report back
 * through notifyTransferChanged, which saves the row and calls every listener. The folder walks
 * move the remote working directory and FtpHelper.currentPath.
 */
package net.alnetro.ftpexplorer.transfer;

import a.a.a.m;
import a.a.a.n;
import a.a.a.o;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.ftpexplorer.ftp.FtpTransferException;
import net.alnetro.ftpexplorer.ftp.TransferDirection;
import net.alnetro.ftpexplorer.model.FtpSelectedFile;
import net.alnetro.ftpexplorer.util.PathUtils;
import net.alnetro.linkus.helper.ApiException;

public final class TransferManager {
	private static Context appContext;
	private static TransferManager instance;
	/**
	 * Static and copy-on-write, so registrations are kept at class level and can change while a
	 * notification loop is iterating.
	 */
	private static CopyOnWriteArrayList<TransferListener> listeners = new CopyOnWriteArrayList<TransferListener>();
	private TransferDbHelper dbHelper;
	/**
	 * Package-visible so ShutdownThread can stop it; submitTask replaces it with a fresh
	 * single-thread pool once it has been shut down.
	 */
	ExecutorService executor;
	private Dao<TransferInfo, Integer> transferDao;
	private Map<Integer, TransferInfo> transferCache;

	private TransferManager(Context context) {
		this.transferCache = new HashMap<Integer, TransferInfo>();
		this.executor = Executors.newFixedThreadPool(1);

		appContext = context;
		this.dbHelper = new TransferDbHelper(appContext);
		restoreTransfers();
	}

	/**
	 * When no instance exists yet, this calls init with the context stored by the last
	 * construction.
	 */
	protected static TransferManager getInstance() {
		if (instance == null) {
			init(appContext);
		}
		return instance;
	}

	/**
	 * Recursively queues every file under the remote folder into a matching local folder. It
	 * brings the remote working directory and FtpHelper.currentPath back to where they were.
	 */
	private void downloadFolder(n folder, String localPath) throws ApiException {
		String localFolder = PathUtils.normalize(localPath + File.separator + folder.b());
		File localFile = new File(localFolder);

		// Canonical paths are compared here, so a name whose .. segments lead outside localPath is
		// rejected before any folder is created.
		if (!isWithin(localPath, localFolder)) {
			throw new FtpTransferException("Invalid folder name: " + folder.b());
		}
		if (localFile.isFile()) {
			throw new FtpTransferException("所要的下载保存的地方是一个文件，无法保存！");
		} else if (!localFile.exists()) {
			localFile.mkdirs();
		}
		// Saved so that the remote directory and currentPath can be put back after the recursion.
		String parentPath = FtpHelper.currentPath;
		try {
			String newPath;
			// A one-character currentPath gets no extra slash: "/" with sub gives "/sub", while
			// "/a" with sub gives "/a/sub".
			if (FtpHelper.currentPath.length() > 1) {
				newPath = FtpHelper.currentPath + "/" + folder.b();
			} else {
				newPath = FtpHelper.currentPath + folder.b();
			}
			FtpHelper.changeDirectory(newPath);
			FtpHelper.currentPath = newPath;
			// type 0 is a plain file, type 1 a folder
			for (n entry : FtpHelper.listFiles()) {
				if (entry.c() == 0) {
					queueDownload(entry, localFolder);
				} else if (entry.c() == 1) {
					downloadFolder(entry, localFolder);
				}
			}
			FtpHelper.changeDirectory(parentPath);
			FtpHelper.currentPath = parentPath;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including an FtpTransferException from a nested call, is passed through
			// FtpHelper.toTransferException before it is rethrown.
			throw FtpHelper.toTransferException(e);
		}
	}

	/**
	 * Double-checked creation under the class lock; a context passed in after the first successful
	 * call is ignored.
	 */
	protected static void init(Context context) {
		if (instance == null) {
			synchronized (TransferManager.class) {
				if (instance == null) {
					instance = new TransferManager(context);
				}
			}
		}
	}

	private void queueUploadFile(File file, String targetPath) {
		TransferInfo fileTransferInfo = new TransferInfo();
		fileTransferInfo.sourceFolderPath = file.getParent();
		fileTransferInfo.ftpFileName = file.getName();
		fileTransferInfo.DestinationFolderPath = targetPath;
		fileTransferInfo.totalBytes = file.length();
		// The modification time is stored in whole seconds: 12,345 ms becomes 12.
		fileTransferInfo.ftpFileModifiedDate = (file.lastModified() / 1000L);
		fileTransferInfo.transferType = TransferDirection.UP.ordinal();
		insertTransfer(fileTransferInfo);
	}

	protected static void addListener(TransferListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	private void queueDownload(n file, String localPath) {
		// Uses the same containment check as downloadFolder, but a name that would land outside
		// localPath is logged and skipped instead of failing the whole batch.
		if (!isWithin(localPath, PathUtils.normalize(localPath + File.separator + file.b()))) {
			Log.w("FtpTransferInfo", "Skipping file with invalid name: " + file.b());
			return;
		}

		TransferInfo info = new TransferInfo();
		info.ftpFileName = file.b();
		info.DestinationFolderPath = localPath;
		info.totalBytes = file.d();
		info.ftpFileModifiedDate = (file.a().getTime() / 1000L);
		info.transferType = TransferDirection.DOWN.ordinal();
		// The remote folder is read from FtpHelper.currentPath at queue time; inside
		// downloadFolder it has already been moved into the subfolder.
		info.sourceFolderPath = FtpHelper.currentPath;
		insertTransfer(info);
	}

	private void uploadDirectory(File directory, String parentPath) throws ApiException {
		// Connects, creates the folder remotely if it is missing, and changes into it. Its files
		// are queued with parentPath as their destination. Subfolders recurse with the child's
		// name added to parentPath. Finally it moves up one level with "..". directory.list()
		// returns null for an unreadable folder, and then nothing is queued.
		FtpHelper.connect();
		try {
			if (!FtpHelper.directoryExists(directory.getName())) {
				FtpHelper.createDirectory(directory.getName());
			}
			FtpHelper.changeDirectory(directory.getName());
			String[] children = directory.list();
			if (children != null) {
				for (String child : children) {
					File childFile = new File(directory, child);
					if (childFile.isDirectory()) {
						uploadDirectory(childFile, PathUtils.normalize(parentPath + File.separator + childFile.getName()));
					} else if (childFile.isFile()) {
						queueUploadFile(childFile, parentPath);
					}
				}
			}
			FtpHelper.changeDirectory("..");
		} catch (IOException | o | m | IllegalStateException e) {
			e.printStackTrace();
			throw FtpHelper.toTransferException(e);
		}
	}

	/**
	 * Both paths are made canonical first, so . and .. segments and symbolic links are resolved.
	 * The target matches when it equals the base or starts with the base plus a separator, so a
	 * base of /x/a does not match /x/ab. An IOException during resolution counts as outside.
	 */
	private static boolean isWithin(String basePath, String path) {
		try {
			String base = new File(basePath).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	protected static void removeListener(TransferListener listener) {
		// Checks contains before removing; a listener registered twice loses one registration per
		// call.
		if ((listener != null) && (listeners.contains(listener)))
			listeners.remove(listener);
	}

	/**
	 * Returns the generated _id, -1 for a null transfer, or 0 when the insert fails. The row is
	 * cached and submitted only after create has filled in _id.
	 */
	private int insertTransfer(TransferInfo transfer) {
		int id = 0;
		if (transfer == null) {
			Log.e("FtpTransferInfo", "FtpTransferInfo not init");
			id = -1;
		} else {
			try {
				this.transferDao.create(transfer);
				this.transferCache.put(Integer.valueOf(transfer._id), transfer);
				id = transfer._id;
				submitTask(transfer);
			} catch (SQLException e) {
				e.printStackTrace();
				id = 0;
			}
		}
		return id;
	}

	private void submitTask(TransferInfo fileTransferInfo) {
		TransferTask task = new TransferTask(this, fileTransferInfo);
		// A shut-down pool rejects new work, so a new single-thread pool is made on the next
		// submission.
		if (this.executor.isShutdown()) {
			this.executor = Executors.newFixedThreadPool(1);
		}
		this.executor.submit(task);
	}

	/**
	 * Rows left started, transferred or failed by an earlier run are marked PAUSED with speed 0.
	 * Every row is cached, so startTransfer resumes them; nothing is resubmitted here.
	 */
	private void restoreTransfers() {
		try {
			this.transferDao = this.dbHelper.getTransferDao();
			for (TransferInfo transfer : this.transferDao.queryForAll()) {
				this.transferCache.put(Integer.valueOf(transfer._id), transfer);
				if ((transfer.transferStatus == TransferStatus.TRANSFERRED.ordinal()) || (transfer.transferStatus == TransferStatus.FAILED.ordinal())
						|| (transfer.transferStatus == TransferStatus.STARTED.ordinal())) {
					transfer.transferStatus = TransferStatus.PAUSED.ordinal();
					transfer.speed = 0;
					saveTransfer(transfer);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void saveTransfer(TransferInfo transfer) {
		try {
			// createOrUpdate inserts when the _id is not stored yet and updates otherwise; SQL
			// errors are only printed, so callers never see them.
			this.transferDao.createOrUpdate(transfer);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	protected final void downloadFiles(List<n> fileEntries, String targetLocalPath) throws ApiException {
		try {
			for (n fileEntry : fileEntries) {
				if (FtpHelper.isFolder(fileEntry)) {
					downloadFolder(fileEntry, targetLocalPath);
				} else {
					queueDownload(fileEntry, targetLocalPath);
				}
			}
		} catch (ApiException e) {
			e.printStackTrace();
			throw e;
		}
	}

	protected final void startTransfer(TransferInfo transfer) {
		if (this.transferCache.size() == 0) {
			ArrayList<TransferInfo> all = getAllTransfers();
			for (TransferInfo t : all) {
				this.transferCache.put(Integer.valueOf(t._id), t);
			}
		}
		// The chosen transfer is submitted first, so on the single-thread executor it runs ahead
		// of the ones queued below.
		submitTask(transfer);

		Iterator<TransferInfo> iterator = this.transferCache.values().iterator();
		while (iterator.hasNext()) {
			TransferInfo t = iterator.next();
			// Every other cached row whose status is anything but COMPLETED is queued behind it;
			// equals compares _id and ftpFileName.
			if ((!transfer.equals(t)) && (t.transferStatus != TransferStatus.COMPLETED.ordinal()))
				submitTask(t);
		}
	}

	protected final void shutdown() {
		new ShutdownThread(this).start();
	}

	/**
	 * targetPath is the remote folder. The method connects and changes into it before queuing
	 * anything, and goes back to FtpHelper.currentPath afterwards.
	 */
	protected final void uploadFiles(List<FtpSelectedFile> files, String targetPath) throws ApiException {
		FtpHelper.connect();
		try {
			FtpHelper.changeDirectory(targetPath);
			for (FtpSelectedFile file : files) {
				File f = new File(file.path);
				if (file.directory) {
					// Folders go through uploadDirectory relative to the remote folder just
					// entered, and their files get targetPath plus the folder name as their
					// destination.
					uploadDirectory(f, PathUtils.normalize(targetPath + File.separator + file.name));
				} else {
					queueUploadFile(f, targetPath);
				}
			}
			FtpHelper.changeDirectory(FtpHelper.currentPath);
		} catch (IllegalStateException | IOException | o | m e) {
			e.printStackTrace();
			throw FtpHelper.toTransferException(e);
		}
	}

	protected final void notifyTransferChanged(TransferInfo transfer) {
		// Saved before the listeners run; this is called from the task's executor thread, so the
		// listeners run on that thread too.
		saveTransfer(transfer);
		for (TransferListener listener : listeners)
			listener.onTransferUpdated(transfer);
	}

	protected final void clearTransfers() {
		try {
			// Deletes every stored row and empties the cache, so startTransfer queues none of them
			// again. Tasks already queued are left as they are.
			this.transferDao.delete(getAllTransfers());
			this.transferCache.clear();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	protected final ArrayList<TransferInfo> getAllTransfers() {
		ArrayList<TransferInfo> allTransfers = new ArrayList<TransferInfo>();
		try {
			// On an SQL error the empty list created above is returned, so callers never get null.
			allTransfers = (ArrayList<TransferInfo>) this.transferDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return allTransfers;
	}
}
