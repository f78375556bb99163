/*
 * Formats epoch milliseconds as text; LogWriteTask uses it to stamp each line of the log file.
 */
package net.alnetro.linkus.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatUtil {

	private static TimeZone TIME_ZONE = TimeZone.getTimeZone("Asia/Shanghai");

	/**
	 * 将给定的时间戳转化为日期时间字符串
	 * 
	 * @return 以yyyy-MM-dd HH:mm:ss,SSS 的格式返回
	 */
	public static String formatTime(long timestamp) {
		// A new formatter per call means no instance is shared between threads. It uses the
		// device's default time zone, so 0 in a UTC zone gives "1970-01-01 00:00:00,000". If
		// formatting throws, the result stays the empty string.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.CHINA);
		String result = "";
		try {
			result = sdf.format(new Date(timestamp));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
