/*
 * An Android bound service that gives clients access to the transfer queue. onBind creates one
 * TransferBinder holding this service on the first bind and returns that same binder on every
 * later bind. onCreate initialises the TransferManager singleton and keeps a reference to it, so
 * the forwarding methods below depend on onCreate having run. Each public method hands its work to
 * that manager, except listener registration, which goes to the manager's static listener list.
 */
package net.alnetro.ftpexplorer.transfer;

import a.a.a.n;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import net.alnetro.ftpexplorer.model.FtpSelectedFile;
import net.alnetro.linkus.helper.ApiException;

public class FtpTransferService extends Service {
	private TransferBinder binder;
	private TransferManager manager;

	public IBinder onBind(Intent intent) {
		if (this.binder == null) {
			this.binder = new TransferBinder(this);
		}
		return this.binder;
	}

	public void onCreate() {
		super.onCreate();
		// init builds the manager with this service as its Context, and the manager's constructor
		// restores stored transfers from the database.
		TransferManager.init(this);
		this.manager = TransferManager.getInstance();
	}

	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns at once, because the FTP disconnect and the executor stop run on a ShutdownThread.
	 */
	public final void shutdown() {
		this.manager.shutdown();
	}

	public final ArrayList<TransferInfo> getAllTransfers() {
		return this.manager.getAllTransfers();
	}

	public final void addListener(TransferListener listener) {
		TransferManager.addListener(listener);
	}

	public final void removeListener(TransferListener listener) {
		TransferManager.removeListener(listener);
	}

	public final void downloadFiles(List<n> entries, String localPath) throws ApiException {
		this.manager.downloadFiles(entries, localPath);
	}

	public final void uploadFiles(List<FtpSelectedFile> entries, String targetPath) throws ApiException {
		this.manager.uploadFiles(entries, targetPath);
	}

	public final void clearTransfers() {
		this.manager.clearTransfers();
	}

	public final void startTransfer(TransferInfo info) {
		this.manager.startTransfer(info);
	}
}
