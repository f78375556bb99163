package net.alnetro.linkus.helper.download;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 下载请求头
 */
@DatabaseTable(tableName = "headers")
public class DownloadHeader implements Serializable {
	/** 数据库_ID */
	@DatabaseField(generatedId = true)
	public int _id;

	/** 下载对象 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	public DownloadInfo download;

	/** 键 */
	@DatabaseField
	public String name;
	/**  值 */
	@DatabaseField
	public String value;
}
