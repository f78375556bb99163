/*
 * Hands out one logger per tag from a static cache and writes each message to logcat, prefixed
 * with the caller's thread, file and line. A message is emitted only when debugEnabled is true and
 * LEVEL does not exceed the call's level. When fileLogEnabled is set, each line is also queued on
 * one background thread, whose LogWriteTask appends it with a timestamp to the file at logPath.
 * Throwables are written with their full stack trace.
 */
package net.alnetro.linkus.helper;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppLogger {

    /**
     * Minimum level: a call logs only if LEVEL is not above its own level. Example: LEVEL =
     * Log.WARN (5) exceeds Log.VERBOSE (2), so verbose() returns early, but it does not exceed
     * Log.ERROR (6), so error() still logs.
     */
    public static int LEVEL = Log.VERBOSE;
    private static boolean debugEnabled = false;

    private static AppLogger instance = null;

    private String tag;

    /**
     * Cache keyed by tag; later getLogger calls with the same tag return the same instance.
     */
    private static Hashtable<String, AppLogger> loggers = new Hashtable<String, AppLogger>();

    static {

        // Creates a default logger at class load under a fixed tag.
        instance = getLogger("SmartCollar");
    }

    public static AppLogger getLogger(String tag) {

        AppLogger logger = loggers.get(tag);
        if (logger == null) {
            logger = new AppLogger(tag);
            loggers.put(tag, logger);
        }
        return logger;
    }

    private AppLogger(String tag) {
        this.tag = tag;
    }

    /**
     * 根据当前正在运行的线程，获取方法调用栈，获取调用此AppLog的位置信息，包括线程名、文件名、行数
     */
    private String getCallerInfo() {

        // The stack begins with getStackTrace's own frames and this class's methods. Native,
        // Thread and AppLogger frames are skipped, so the first frame left is the code that called
        // error() or verbose(), rendered like "[ main: Foo.java:42 ]".
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();

        if (stack == null) {
            return null;
        }
        for (StackTraceElement stackTraceElement : stack) {
            if (stackTraceElement.isNativeMethod()) {
                continue;
            }
            if (stackTraceElement.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (stackTraceElement.getClassName().equals(this.getClass().getName())) {
                continue;
            }
            return "[ " + Thread.currentThread().getName() + ": " + stackTraceElement.getFileName() + ":"
                    + stackTraceElement.getLineNumber() + " ]";
        }
        // Reached when every frame was skipped; callers then use the tag instead.
        return null;
    }

    private static boolean fileLogEnabled = false;

    /**
     * Read by LogWriteTask on every write, so a new path takes effect with the next queued line.
     */
    static String logPath = null;

    /**
     * 写日志文件用的单线程池，首次使用时创建
     */
    private static ExecutorService executor = null;

    /**
     * 将日志输出到文件
     */
    private void asyncWriteFile(String logContent) {

        if (fileLogEnabled) {
            // Created on first use; a single thread writes lines in the order they were queued.
            if (executor == null)
                executor = Executors.newSingleThreadExecutor();
            if (executor != null)
                executor.execute(new LogWriteTask(this, logContent));
        }
    }

    /**
     * 如果文件不存在，则创建
     * 
     * @param filePath
     *            文件的绝对路径， {@link #logPath}
     * @return File 返回File对象，便于操作
     */
    static File createLogFile(String filePath) {

        // An empty path returns null, and LogWriteTask's FileWriter then throws, which that task
        // catches.
        if (TextUtils.isEmpty(filePath)) {
            Log.e("Error", "The path of Log file is Null.");
            return null;
        }

        File file = new File(filePath);
        boolean exists = file.exists();
        boolean canWrite = file.canWrite();
        if (!exists) {
            try {
                if (file.createNewFile()) {
                    Log.i("Success", "The Log file was successfully created! -" + file.getAbsolutePath());
                } else {
                    Log.i("Success", "The Log file exist! -" + file.getAbsolutePath());
                }
                if (!file.canWrite())
                    Log.e("Error", "The Log file can not be written.");
            } catch (IOException e) {
                Log.e("Error", "Failed to create The Log file.");
                e.printStackTrace();
            }
        } else if (!canWrite) {
            Log.e("Error", "The Log file can not be written.");
        }
        // The File is returned even when creation failed or it cannot be written; the failure
        // shows up when the writer opens it.
        return file;
    }

    /**
     * Send a e message. <br/>
     * The error message will also be saved in file.
     */
    public void error(Object message) {
        // Skipped when debug output is off or LEVEL is above Log.ERROR.
        if (!debugEnabled || LEVEL > Log.ERROR)
            return;
        String caller = getCallerInfo();
        caller = caller == null ? this.tag : caller;
        if (message instanceof Throwable) {
            Throwable t = (Throwable) message;
            // Logcat gets the Throwable through the three-argument overload; the file gets the
            // text from Log.getStackTraceString.
            Log.e(this.tag, caller + "\n", t);
            asyncWriteFile("[ [ERROR] " + caller + ":] \n" + Log.getStackTraceString(t));
        } else {
            // File line example: "[ [ERROR] [ main: Foo.java:10 ]]  - msg", to which LogWriteTask
            // later adds a timestamp.
            String log = message == null ? "[ [ERROR] " + caller + "]  - " : "[ [ERROR] " + caller + "]  - "
                    + message.toString();
            Log.e(this.tag, caller + " - " + message.toString());
            asyncWriteFile(log);
        }

    }

    /**
     * Send a v message. <br/>
     * The verbose message will also be saved in file.
     */
    public void verbose(Object message) {
        // Same flow as error(), at verbose level and with the VERBOSE prefix.
        if (!debugEnabled || LEVEL > Log.VERBOSE)
            return;
        String caller = getCallerInfo();
        caller = caller == null ? this.tag : caller;
        if (message instanceof Throwable) {
            Throwable t = (Throwable) message;
            Log.v(this.tag, caller + "\n", t);
            asyncWriteFile("[ [VERBOSE] " + caller + ":] \n" + Log.getStackTraceString(t));
        } else {
            String log = message == null ? "[ [VERBOSE] " + caller + "]  - " : "[ [VERBOSE] " + caller + "]  - "
                    + message.toString();
            Log.v(this.tag, caller + " - " + message.toString());
            asyncWriteFile(log);
        }

    }
}
