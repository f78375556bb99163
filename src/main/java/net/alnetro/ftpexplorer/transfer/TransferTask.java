/*
 * A Runnable, queued on the manager's executor, that moves one TransferInfo up or down by passing
 * itself to FtpHelper as the progress callback. The overridden a, a(int), b, c and d methods
 * update the row's status, bytes and speed and pass the row to notifyTransferChanged, which saves
 * it and informs listeners. An ApiException from the FTP call marks the row FAILED.
 */
package net.alnetro.ftpexplorer.transfer;

import a.a.a.k;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.ftpexplorer.ftp.TransferDirection;
import net.alnetro.linkus.helper.ApiException;

public final class TransferTask implements k, Runnable {
	private TransferManager manager;
	private long startTime;
	private TransferInfo transferInfo;
	/**
	 * Bytes counted since the last published update; the speed of that interval is computed from
	 * them.
	 */
	private long bytesSinceUpdate;

	public TransferTask(TransferManager manager, TransferInfo transferInfo) {
		this.startTime = -1L;
		this.bytesSinceUpdate = 0L;
		this.transferInfo = transferInfo;
		this.manager = manager;
	}

	// Transfer started.
	@Override
	public final void a() {
		this.startTime = System.currentTimeMillis();
		this.transferInfo.transferStatus = TransferStatus.STARTED.ordinal();
		this.manager.notifyTransferChanged(this.transferInfo);
	}

	// Bytes transferred; speed and progress are published at most once a second.
	@Override
	public final void a(int bytes) {
		long now = System.currentTimeMillis();
		long elapsed = now - this.startTime;
		this.bytesSinceUpdate += bytes;
		// currentBytes grows with every call, so the completed and aborted states carry it whole.
		this.transferInfo.currentBytes += bytes;
		if (elapsed > 1000L) {
			// Speed is in KiB/s. For example, 2,048,000 bytes over 2000 ms gives
			// 2048000*1000/(2000*1024) = 1000.
			this.transferInfo.speed = ((int) (this.bytesSinceUpdate * 1000L / (elapsed * 1024L)));
			this.transferInfo.transferStatus = TransferStatus.TRANSFERRED.ordinal();
			// The private constructor is called only by init, so getInstance returns the same
			// manager that submitted this task.
			TransferManager.getInstance().notifyTransferChanged(this.transferInfo);
			this.bytesSinceUpdate = 0L;
			// The interval restarts here, so each speed value covers only the bytes received since
			// the previous update.
			this.startTime = now;
		}
	}

	// Transfer completed.
	@Override
	public final void b() {
		this.transferInfo.transferStatus = TransferStatus.COMPLETED.ordinal();
		this.manager.notifyTransferChanged(this.transferInfo);
	}

	// Transfer aborted.
	@Override
	public final void c() {
		this.transferInfo.transferStatus = TransferStatus.ABORTED.ordinal();
		this.manager.notifyTransferChanged(this.transferInfo);
	}

	// Transfer failed.
	@Override
	public final void d() {
		this.transferInfo.transferStatus = TransferStatus.FAILED.ordinal();
		this.manager.notifyTransferChanged(this.transferInfo);
	}

	public final void run() {
		try {
			// Any other transferType value runs neither branch and leaves the row unchanged.
			if (this.transferInfo.transferType == TransferDirection.DOWN.ordinal()) {
				FtpHelper.downloadFile(this.transferInfo, this);
			} else if (this.transferInfo.transferType == TransferDirection.UP.ordinal()) {
				FtpHelper.uploadFile(this.transferInfo, this);
			}
		} catch (ApiException e) {
			e.printStackTrace();
			this.transferInfo.transferStatus = TransferStatus.FAILED.ordinal();
			this.manager.notifyTransferChanged(this.transferInfo);
		}
	}
}
