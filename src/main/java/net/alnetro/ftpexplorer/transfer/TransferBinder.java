/*
 * The Binder returned from onBind; a client in the same process calls getService to reach the
 * FtpTransferService directly.
 */
package net.alnetro.ftpexplorer.transfer;

import android.os.Binder;

public final class TransferBinder extends Binder {
	final FtpTransferService service;

	public TransferBinder(FtpTransferService service) {
		this.service = service;
	}

	public final FtpTransferService getService() {
		return this.service;
	}
}
