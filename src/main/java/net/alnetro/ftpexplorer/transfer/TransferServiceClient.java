/*
 * A helper for a component that uses the transfer service. bindService binds with
 * BIND_AUTO_CREATE. When TransferServiceConnection reports the connection, the service field is
 * set, the listener is added and the callback runs, so getService returns null until then.
 * unbindService removes the listener before unbinding.
 */
package net.alnetro.ftpexplorer.transfer;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import net.alnetro.ftpexplorer.browse.CompletionCallback;

public final class TransferServiceClient {
	private ServiceConnection connection = new TransferServiceConnection(this);
	private Context context;
	FtpTransferService service;
	TransferListener listener;
	CompletionCallback callback;

	public TransferServiceClient(Context context) {
		this.context = context;
	}

	public TransferServiceClient(Context context, TransferListener listener, CompletionCallback callback) {
		this.context = context;
		this.listener = listener;
		this.callback = callback;
	}

	public final void bindService() {
		Intent intent = new Intent(this.context, FtpTransferService.class);
		// BIND_AUTO_CREATE starts the service if it is not running, which runs its onCreate before
		// onBind.
		this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
	}

	public final void unbindService() {
		if ((this.listener != null) && (this.service != null)) {
			this.service.removeListener(this.listener);
		}
		this.context.unbindService(this.connection);
	}

	public final FtpTransferService getService() {
		return this.service;
	}
}
