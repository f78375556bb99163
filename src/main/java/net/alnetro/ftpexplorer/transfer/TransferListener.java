/*
 * Called for each saved status or progress change of a transfer, on the caller's thread.
 */
package net.alnetro.ftpexplorer.transfer;

public interface TransferListener {
	void onTransferUpdated(TransferInfo info);
}
