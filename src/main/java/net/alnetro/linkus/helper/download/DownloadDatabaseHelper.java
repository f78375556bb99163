/*
 * An SQLiteOpenHelper for "download.db", schema version 1, that routes ORMLite through an
 * AndroidConnectionSource built over itself. It creates tables for DownloadInfo and DownloadHeader
 * on first open and drops and recreates both on upgrade. While Android runs onCreate or onUpgrade,
 * the database handed in is registered as ORMLite's special connection, so table work uses that
 * database. DAOs are created on first request and cached until close().
 */
package net.alnetro.linkus.helper.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DownloadDatabaseHelper extends SQLiteOpenHelper {
	protected AndroidConnectionSource connectionSource;
	private Dao<DownloadInfo, Integer> downloadDao = null;
	private Dao<DownloadHeader, Integer> headerDao = null;

	public DownloadDatabaseHelper(Context context) {
		super(context, "download.db", null, 1);
		connectionSource = new AndroidConnectionSource(this);
	}

	/**
	 * Reuses a DAO that DaoManager already holds for this connection source. Otherwise it builds
	 * one from a table config when DatabaseTableConfigUtil finds one, or else from the class
	 * alone.
	 */
	private <D extends Dao<T, ?>, T> D lookupOrCreateDao(Class<T> clazz)
			throws SQLException {
		D thisDao = DaoManager.lookupDao(connectionSource, clazz);

		if (thisDao == null) {
			DatabaseTableConfig<T> config = DatabaseTableConfigUtil
					.fromClass(connectionSource, clazz);
			if (config == null) {
				thisDao = DaoManager.createDao(connectionSource, clazz);
			} else {
				thisDao = DaoManager.createDao(connectionSource, config);
			}
		}
		return thisDao;
	}

	private void createTables() {
		try {
			Log.i(DownloadDatabaseHelper.class.getName(), "onCreate");
			TableUtils.createTable(connectionSource, DownloadInfo.class);
			TableUtils.createTable(connectionSource, DownloadHeader.class);
		} catch (SQLException e) {
			Log.e(DownloadDatabaseHelper.class.getName(),
					"Can't create database", e);
			// Rethrown unchecked because onCreate cannot throw SQLException; table creation
			// failing stops the open.
			throw new RuntimeException(e);
		}
	}

	public final Dao<DownloadInfo, Integer> getDownloadDao()
			throws SQLException {
		// Created on the first call and reused until close() clears it.
		if (downloadDao == null) {
			downloadDao = lookupOrCreateDao(DownloadInfo.class);
		}
		return downloadDao;
	}

	public final Dao<DownloadHeader, Integer> getHeaderDao() throws SQLException {
		if (headerDao == null) {
			headerDao = lookupOrCreateDao(DownloadHeader.class);
		}
		return headerDao;
	}

	@Override
	public void close() {
		// Clearing the cached DAOs makes the next getter call build them again after the helper is
		// reopened.
		headerDao = null;
		downloadDao = null;
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 1 means this call registered the connection and must clear it; 0 means one was already
		// saved, and its owner clears it.
		int closeAfter = 1;
		DatabaseConnection conn = connectionSource.getSpecialConnection();
		if (conn == null) {
			// Wraps the database Android passed in as a read-write connection.
			conn = new AndroidDatabaseConnection(db, true);
			try {
				connectionSource.saveSpecialConnection(conn);
			} catch (SQLException e) {
				throw new IllegalStateException("Could not save special connection",
						e);
			}
		} else {
			closeAfter = 0;
		}
		try {
			createTables();
		} finally {
			// Runs in finally, so the connection is cleared even when createTables throws.
			if (closeAfter != 0) {
				connectionSource.clearSpecialConnection(conn);
			}
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		int closeAfter = 1;
		DatabaseConnection conn = connectionSource.getSpecialConnection();
		if (conn == null) {
			conn = new AndroidDatabaseConnection(db, true);
			try {
				connectionSource.saveSpecialConnection(conn);
			} catch (SQLException e) {
				throw new IllegalStateException("Could not save special connection",
						e);
			}
		} else {
			closeAfter = 0;
		}
		try {
			Log.i(DownloadDatabaseHelper.class.getName(), "onUpgrade");
			// Drops both tables with errors ignored, then recreates them, so every stored download
			// and header is lost on upgrade.
			TableUtils.dropTable(connectionSource, DownloadInfo.class, true);
			TableUtils.dropTable(connectionSource, DownloadHeader.class, true);
			createTables();
		} catch (SQLException e) {
			Log.e(DownloadDatabaseHelper.class.getName(),
					"Can't drop databases", e);
			throw new RuntimeException(e);
		} finally {
			if (closeAfter != 0) {
				connectionSource.clearSpecialConnection(conn);
			}
		}
	}
}
