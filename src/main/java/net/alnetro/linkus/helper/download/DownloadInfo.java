/*
 * An ORMLite-mapped row of the "downloads" table, holding a download's persisted state plus
 * runtime-only fields: the retry fuzz, an active-thread flag, the SystemFacade and a Context.
 * startIfReady uses the status, restartTime and checkCanUseNetwork to decide whether to start a
 * DownloadThread through SystemFacade. setContext and setSystemFacade must run before startIfReady
 * or checkCanUseNetwork, because both read systemFacade.
 */
package net.alnetro.linkus.helper.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 下载详情
 */
@DatabaseTable(tableName = "downloads")
public class DownloadInfo implements Serializable {
	/**
	 * Result codes of checkCanUseNetwork; getLogMessageForNetworkError maps each to a log text.
	 */
	public static final int NETWORK_OK = 1;
	public static final int NETWORK_NO_CONNECTION = 2;
	public static final int NETWORK_UNUSABLE_DUE_TO_SIZE = 3;
	public static final int NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE = 4;
	/** 已发生漫游且{@link #allowRoaming}为false */
	public static final int NETWORK_CANNOT_USE_ROAMING = 5;
	/** {@link #allowedNetworkTypes}不支持当前网络类型 */
	public static final int NETWORK_TYPE_DISALLOWED_BY_REQUESTOR = 6;

	public static final String EXTRA_IS_WIFI_REQUIRED = "isWifiRequired";

	/**
	 * Random 0 to 1000, added to the 1000 per-failure base in restartTime to spread retries; only
	 * the no-argument constructor sets it, so the SystemFacade constructor leaves 0.
	 */
	public int mFuzz;
	/**
	 * Set true just before the thread is started so that a later startIfReady call skips this
	 * download.
	 */
	public volatile boolean mHasActiveThread;

	/** 数据库_ID */
	@DatabaseField(generatedId = true)
	public int _id;

	/** 下载状态 */
	@DatabaseField
	public int status;

	@DatabaseField
	public int destination;
	/** 失败次数 */
	@DatabaseField
	public int numFailed;

	/** 下载地址 */
	@DatabaseField
	public String uri;

	/** 下载文本（标题） */
	@DatabaseField
	public String title;

	/** 下载说明 */
	@DatabaseField
	public String description;

	@DatabaseField
	public String hint;

	@DatabaseField
	public String mimeType;

	@DatabaseField
	public String _data;

	@DatabaseField
	public String md5;

	@DatabaseField
	public String userAgent;

	@DatabaseField
	public String cookieData;

	/**
	 * Bit mask checked in checkCanUseNetwork: 1 allows mobile, 2 allows Wi-Fi, and 0 disallows
	 * every network.
	 */
	@DatabaseField
	public int allowedNetworkTypes;

	@DatabaseField
	public long lastmod;

	/**
	 * Zero or less means the size is unknown, which skips the size limits in checkCanUseNetwork;
	 * restartDownloads resets it to -1.
	 */
	@DatabaseField
	public long totalBytes;

	@DatabaseField
	public long currentBytes;

	@DatabaseField
	public String etag;

	/**
	 * When positive, restartTime adds it to lastmod unchanged instead of using the backoff.
	 */
	@DatabaseField
	public int retryAfter;

	@DatabaseField
	public boolean allowRoaming;

	@DatabaseField
	public boolean sendNotification;

	@DatabaseField
	public boolean bypassRecommendedSizeLimit;

	@DatabaseField
	public int speed;

	@ForeignCollectionField
	public ForeignCollection<DownloadHeader> headers;

	private SystemFacade systemFacade;
	private Context context;

	public DownloadInfo() {
		// nextInt(1001) yields 0 through 1000 inclusive.
		this.mFuzz = RandomSource.random.nextInt(1001);
	}

	public DownloadInfo(SystemFacade systemFacade) {
		this.systemFacade = systemFacade;
	}

	final void startIfReady(long now) {
		boolean isReady = false;

		if (!mHasActiveThread) {
			// Statuses 0, 190 and 192 start at once; 194 waits until restartTime has passed; 195
			// and 196 wait for NETWORK_OK; any other status never starts here.
			switch (status) {
			// 新建、等待、运行中
			case 0:
			case 190:
			case 192:
				isReady = true;
				break;

			// 等待重试
			case 194:
				if (restartTime(now) <= now) {
					isReady = true;
				}
				break;

			// 等待网络
			case 195:
			case 196:
				if (checkCanUseNetwork() == NETWORK_OK) {
					isReady = true;
				}
				break;
			}
		}
		if (isReady) {
			Log.v("DownloadManager", "Service spawning thread to handle download " + _id);
			// Checked again after the switch because the flag is volatile and may have changed
			// since the first read.
			if (mHasActiveThread) {
				throw new IllegalStateException("Multiple threads on same download");
			}
			DownloadThread thread = new DownloadThread(context, this,
					systemFacade);
			mHasActiveThread = true;
			systemFacade.startThread(thread);
		}
	}

	public int checkCanUseNetwork() {
		Integer networkUsable = systemFacade.getNetworkType();
		// A null network type from SystemFacade means no connection.
		if (networkUsable == null) {
			return NETWORK_NO_CONNECTION;
		} else if (!allowRoaming && systemFacade.isRoaming()) {
			return NETWORK_CANNOT_USE_ROAMING;
		}
		int flags = 0;
		int networkType = networkUsable.intValue();
		// Turns the network type into the bit used by allowedNetworkTypes; any type other than
		// mobile or Wi-Fi gets 0 and so is always disallowed.
		switch (networkType) {
		case ConnectivityManager.TYPE_MOBILE:
			flags = 1;
			break;
		case ConnectivityManager.TYPE_WIFI:
			flags = 2;
			break;
		default:
			flags = 0;
		}
		if ((flags & allowedNetworkTypes) == 0) {
			return NETWORK_TYPE_DISALLOWED_BY_REQUESTOR;
		}
		// Size limits apply only on non-Wi-Fi networks with a known size; for example, a 50 MB
		// download on Wi-Fi is OK at once.
		if (totalBytes <= 0 || networkType == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_OK;
		}
		Long maxSize = SystemFacade.getMaxFileSize();
		// The hard limit is checked first; bypassRecommendedSizeLimit skips only the recommended
		// limit below.
		if ((maxSize != null) && (totalBytes > maxSize.longValue())) {
			return NETWORK_UNUSABLE_DUE_TO_SIZE;
		}
		if (!bypassRecommendedSizeLimit) {
			Long recommendedMaxSize = SystemFacade.getFreeSpaceThreshold();
			if ((recommendedMaxSize != null) && (totalBytes > recommendedMaxSize.longValue())) {
				return NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE;
			}
		}
		return NETWORK_OK;
	}

	public String getLogMessageForNetworkError(int networkError) {
		switch (networkError) {
		case NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE:
			return "download size exceeds recommended limit for mobile network";

		case NETWORK_UNUSABLE_DUE_TO_SIZE:
			return "download size exceeds limit for mobile network";

		case NETWORK_NO_CONNECTION:
			return "no network connection available";

		case NETWORK_CANNOT_USE_ROAMING:
			return "download cannot use the current network connection because it is roaming";

		case NETWORK_TYPE_DISALLOWED_BY_REQUESTOR:
			return "download was requested to not use the current network type";

		default:
			return "unknown error with network connectivity";
		}
	}

	public SystemFacade getSystemFacade() {
		return systemFacade;
	}

	public long restartTime(long now) {
		// numFailed 0 gives now; retryAfter 5000 gives lastmod + 5000; otherwise numFailed 3 with
		// mFuzz 200 gives lastmod + 30 * 1200 * 4 = lastmod + 144000.
		if (numFailed == 0) {
			return now;
		}
		if (retryAfter > 0) {
			return lastmod + retryAfter;
		}
		return lastmod + 30 * (1000 + mFuzz)
				* (1 << (numFailed - 1));
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setSystemFacade(SystemFacade systemFacade) {
		this.systemFacade = systemFacade;
	}
}
