/*
 * An ORMLite-mapped row for one queued transfer, stored in the table ftptransfers and Serializable
 * so it can be passed whole. transferStatus holds a TransferStatus ordinal, WAIT by default, and
 * transferType holds a TransferDirection ordinal. equals and hashCode use only _id and
 * ftpFileName.
 */
package net.alnetro.ftpexplorer.transfer;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ftptransfers")
public class TransferInfo implements Serializable {
	private static final long serialVersionUID = -4389350704974214136L;

	@DatabaseField
	public String DestinationFolderPath;
	/**
	 * ORMLite sets this on create; until the row is inserted it stays at the int default of 0.
	 */
	@DatabaseField(generatedId = true)
	public int _id;
	@DatabaseField
	public long currentBytes;
	/**
	 * Holds seconds since the epoch, because the manager divides milliseconds by 1000 before
	 * storing.
	 */
	@DatabaseField
	public long ftpFileModifiedDate;
	@DatabaseField
	public String ftpFileName;

	@DatabaseField
	public String sourceFolderPath;
	@DatabaseField
	public int speed;
	@DatabaseField
	public long totalBytes;
	@DatabaseField
	public int transferStatus = TransferStatus.WAIT.ordinal();
	@DatabaseField
	public int transferType;

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TransferInfo other = (TransferInfo) obj;
		if (this._id != other._id)
			return false;
		if (this.ftpFileName == null) {
			if (other.ftpFileName != null)
				return false;
		} else if (!this.ftpFileName.equals(other.ftpFileName))
			return false;
		return true;
	}

	public int hashCode() {
		int result = 31 * (31 + this._id);
		return result + (this.ftpFileName == null ? 0 : this.ftpFileName.hashCode());
	}
}
