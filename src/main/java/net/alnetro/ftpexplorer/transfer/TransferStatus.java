/*
 * Transfer lifecycle states; rows store the ordinal, so reordering these would change the meaning
 * of stored rows.
 */
package net.alnetro.ftpexplorer.transfer;

public enum TransferStatus {
	WAIT, STARTED, TRANSFERRED, COMPLETED, ABORTED, FAILED, PAUSED
}
