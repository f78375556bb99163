/*
 * Connection callbacks for TransferServiceClient. On connect it unwraps the TransferBinder, stores
 * the service in the client, registers the client's listener and only then runs the completion
 * callback, so the callback can already use getService. On disconnect it clears the client's
 * service.
 */
package net.alnetro.ftpexplorer.transfer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class TransferServiceConnection implements ServiceConnection {
	final TransferServiceClient client;

	TransferServiceConnection(TransferServiceClient client) {
		this.client = client;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		this.client.service = ((TransferBinder) service).getService();
		if (this.client.listener != null) {
			this.client.service.addListener(this.client.listener);
		}
		if (this.client.callback != null) {
			this.client.callback.onCompleted();
		}
	}

	public final void onServiceDisconnected(ComponentName name) {
		this.client.service = null;
	}
}
