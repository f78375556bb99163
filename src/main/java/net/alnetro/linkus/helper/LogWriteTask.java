/*
 * One queued file write from AppLogger, run on its single background thread.
 */
package net.alnetro.linkus.helper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

final class LogWriteTask implements Runnable {
	final AppLogger logger;

	private final String message;

	LogWriteTask(AppLogger appLogger, String log) {
		logger = appLogger;
		message = log;
	}

	public final void run() {

		PrintWriter out = null;
		try {
			// The file is checked and created again on every write, using the current logPath.
			File file = AppLogger.createLogFile(AppLogger.logPath);
			// Opened in append mode, so earlier log lines are kept.
			out = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
			// Each line is the formatted time, two spaces, then the message prepared by AppLogger.
			out.println(DateFormatUtil.formatTime(System.currentTimeMillis()) + "  " + message);
			out.flush();
		} catch (Throwable e1) {
			e1.printStackTrace();
		} finally {
			// Closed in finally, so the handle is released even if writing throws.
			if (out != null)
				out.close();
		}
	}

}
