/*
 * Runnable posted by LocalMediaReceiver that makes the receiver's activity reload its storage.
 */
package net.alnetro.ftpexplorer.activity;

final class MediaReceiverRunnable implements Runnable {
	final LocalMediaReceiver receiver;

	MediaReceiverRunnable(LocalMediaReceiver localmediareceiver) {
		super();
		receiver = localmediareceiver;
	}

	@Override
	public final void run() {
		receiver.activity.reloadStorage();
	}
}
