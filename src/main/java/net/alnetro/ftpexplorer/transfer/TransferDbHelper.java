/*
 * An SQLite helper for the transfer table, built on ORMLite. The constructor wraps this helper in
 * an AndroidConnectionSource, and getTransferDao builds the Dao once and caches it until close
 * clears it. onCreate and onUpgrade run inside the platform's open call, so each saves a
 * connection on the given database as the source's special connection while the table work runs.
 * Each removes that connection afterwards only if it was the one to add it. An upgrade drops the
 * table and recreates it, so stored transfers do not survive a version change.
 */
package net.alnetro.ftpexplorer.transfer;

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

public class TransferDbHelper extends SQLiteOpenHelper {
	protected AndroidConnectionSource connectionSource;

	private Dao<TransferInfo, Integer> transferDao;

	public TransferDbHelper(Context context) {
		// The database name and schema version 1; raising the version makes the next open run
		// onUpgrade, which drops every row.
		super(context, "ftptransfers.db", null, 1);
		this.connectionSource = new AndroidConnectionSource(this);
		this.transferDao = null;
	}

	private void createTables() {
		try {
			Log.i(TransferDbHelper.class.getName(), "onCreate");
			TableUtils.createTable(this.connectionSource, TransferInfo.class);
		} catch (SQLException e) {
			Log.e(TransferDbHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	public final Dao<TransferInfo, Integer> getTransferDao() throws SQLException {
		if (this.transferDao == null) {
			// A Dao already registered with DaoManager for this source is reused. Otherwise a
			// table config from DatabaseTableConfigUtil is used when one can be derived, and
			// failing that the Dao is built from the class annotations.
			Dao<TransferInfo, Integer> result = DaoManager.lookupDao(this.connectionSource, TransferInfo.class);
			if (result == null) {
				DatabaseTableConfig config = DatabaseTableConfigUtil.fromClass(this.connectionSource, TransferInfo.class);
				if (config == null) {
					result = DaoManager.createDao(this.connectionSource, TransferInfo.class);
				} else {
					result = DaoManager.createDao(this.connectionSource, config);
				}
			}
			this.transferDao = result;
		}
		return this.transferDao;
	}

	public void close() {
		// Clearing the cached Dao makes the next getTransferDao call look it up again.
		this.transferDao = null;
		super.close();
	}

	public void onCreate(SQLiteDatabase database) {
		DatabaseConnection conn = this.connectionSource.getSpecialConnection();
		boolean clearSpecial = false;
		if (conn == null) {
			conn = new AndroidDatabaseConnection(database, true);
			try {
				this.connectionSource.saveSpecialConnection(conn);
				clearSpecial = true;
			} catch (SQLException e) {
				throw new IllegalStateException("Could not save special connection", e);
			}
		}
		try {
			createTables();
		} finally {
			if (clearSpecial) {
				this.connectionSource.clearSpecialConnection(conn);
			}
		}
	}

	public void onUpgrade(SQLiteDatabase database, int oldVer, int newVer) {
		DatabaseConnection conn = this.connectionSource.getSpecialConnection();
		boolean clearSpecialConnection = false;
		if (conn == null) {
			conn = new AndroidDatabaseConnection(database, true);
			try {
				this.connectionSource.saveSpecialConnection(conn);
				clearSpecialConnection = true;
			} catch (SQLException e) {
				throw new IllegalStateException("Could not save special connection", e);
			}
		}

		try {
			Log.i(TransferDbHelper.class.getName(), "onUpgrade");

			TableUtils.dropTable(this.connectionSource, TransferInfo.class, true);
			createTables();
		} catch (SQLException e) {
			Log.e(TransferDbHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		} finally {
			if (clearSpecialConnection) {
				this.connectionSource.clearSpecialConnection(conn);
			}
		}
	}
}
