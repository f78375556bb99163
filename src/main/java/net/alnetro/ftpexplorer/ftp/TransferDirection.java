package net.alnetro.ftpexplorer.ftp;

/**
 * Stored by ordinal in TransferInfo.transferType. Add values only at the end.
 */
public enum TransferDirection {
	DOWN, UP
}
