/*
 * A thread that disconnects FTP and then calls shutdownNow on the manager's executor; an
 * ApiException from disconnect means shutdownNow is never reached.
 */
package net.alnetro.ftpexplorer.transfer;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;

final class ShutdownThread extends Thread {
	final TransferManager manager;

	ShutdownThread(TransferManager manager) {
		this.manager = manager;
	}

	public final void run() {
		super.run();
		try {
			FtpHelper.disconnect();
			this.manager.executor.shutdownNow();
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}
}
