/*
 * Static logging front end that forwards messages to a native logger writing to files, and to an
 * optional Java listener. init finds the current Application through reflection, loads the native
 * libraries through XmagicLibHelper, derives the log directories and pushes every cached setting
 * to native code. Until init succeeds, native calls are skipped. Setters store their value in a
 * static field and forward it to native code only once initialised, so values set earlier are
 * applied during init. The listener receives each message from log whether or not native init
 * succeeded.
 */
package org.draletro.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class TELog {
    public static final String TAG = "TELog";

    /**
     * Guards init so only one thread runs the native setup.
     */
    private static final Object mLogLock = new Object();
    public static final String LOG_FILE_PREFIX = "XMagic";
    /**
     * Directory for log files. Empty means init picks a default under the external files
     * directory. setLogDirPath is the route that also reopens the native log.
     */
    public static String mLogDir = "";
    private static String mLogCacheDir = "";
    private static int mLogLevel = TELog.LOG_INFO;
    private static boolean mEnableConsole = false;
    /**
     * Volatile so the unsynchronised fast-path checks see the write made inside the lock.
     */
    private static volatile boolean mHasInit = false;
    private static boolean mEnableCompress = true;
    private static boolean mEnableLogToFile = true;
    private static ITELogListenerInner mListener = null;
    private static boolean mEnableCallback = false;
    /**
     * Levels are ordered by severity and handed unchanged to native code.
     */
    public static final int LOG_VERBOSE = 0;
    public static final int LOG_DEBUG = 1;
    public static final int LOG_INFO = 2;
    public static final int LOG_WARNING = 3;
    public static final int LOG_ERROR = 4;
    public static final int LOG_FATAL = 5;
    public static final int LOG_NONE = 6;
    /**
     * Open modes for nativeLogOpen; every open in this class passes LOG_ASYNC.
     */
    public static final int LOG_SYNC = 1;
    public static final int LOG_ASYNC = 0;

    public static void e(String tag, String format, final Object... args) {
        // Formats eagerly with String.format, so a malformed format string throws here, before
        // anything is logged.
        log(LOG_ERROR, tag, String.format(format, args));
    }

    public static void i(String tag, String format, final Object... args) {
        log(LOG_INFO, tag, String.format(format, args));
    }

    public static void d(String tag, String format, final Object... args) {
        log(LOG_DEBUG, tag, String.format(format, args));
    }

    public static void w(String tag, String format, final Object... args) {
        log(LOG_WARNING, tag, String.format(format, args));
    }

    public static void v(String tag, String format, final Object... args) {
        log(LOG_VERBOSE, tag, String.format(format, args));
    }

    /**
     * throwable must be non-null. The full trace is written, then each cause's trace in turn.
     */
    public static void e(final String tag, final String msg, final Throwable throwable) {
        String message = msg;
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String error = stringWriter.toString();
        message += "\n" + error;
        // The two-argument e overload is chosen over the varargs one, so the trace text never goes
        // through String.format and a '%' in it is not reinterpreted.
        e(tag, message);
    }

    public static void log(final int level, final String tag, final String msg) {
        // init is retried on every call until it succeeds; after that it returns at the volatile
        // check.
        if (init()) {
            // File, line and function are passed as empty strings and zero; only level, tag and
            // message carry data.
            nativeLog(level, tag, "", 0, "", msg);
        }
        log_callback(level, tag, msg);
    }

    public static void logIfInited(final int level, final String tag, final String msg) {
        // Never triggers init, so messages before initialisation are dropped entirely, listener
        // callback included.
        if (mHasInit) {
            log(level, tag, msg);
        }
    }

    private static void log_callback(final int level, final String module, final String msg) {
        // Read into a local so a concurrent setListener(null) between the check and the call
        // cannot cause a NullPointerException.
        ITELogListenerInner listener = mListener;
        if (listener != null) {
            listener.OnLog(level, module, msg);
        }
    }

    public static void setListener(ITELogListenerInner listener) {
        mListener = listener;
        // Cached so init can replay it; native code learns of it now only if already initialised.
        mEnableCallback = (mListener != null);
        if (mHasInit) {
            nativeEnableCallback(mEnableCallback);
        }
    }

    public static void setLevel(int level) {
        mLogLevel = level;
        if (mHasInit) {
            nativeLogSetLevel(level);
        }
    }

    public static void setConsoleEnabled(boolean enabled) {
        mEnableConsole = enabled;
        if (mHasInit) {
            nativeLogSetConsole(enabled);
        }
    }

    public static void d(String tag, String msg) {
        log(LOG_DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LOG_ERROR, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LOG_INFO, tag, msg);
    }

    public static void v(String tag, String msg) {
        log(LOG_VERBOSE, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LOG_WARNING, tag, msg);
    }


    public static void sliceLogFile() {
        if (!mHasInit) {
            return;
        }
        Log.i(TAG, "TELog sliceLogFile");
        // Reopens the native log without a preceding close, using the current directories and
        // compression flag.
        nativeLogOpen(LOG_ASYNC, mLogDir, mLogCacheDir, LOG_FILE_PREFIX, mEnableCompress);
    }

    public static void flush() {
        if (!mHasInit) {
            return;
        }
        Log.i(TAG, "TELog flush");
        nativeLogFlush();
    }

    public static void copyLogFile() {
        if (!mHasInit) {
            return;
        }
        Log.i(TAG, "TELog copyLogFile");
        nativeLogOpen(LOG_ASYNC, mLogDir, mLogCacheDir, LOG_FILE_PREFIX, mEnableCompress);
    }

    public static void setLogCompressEnabled(boolean enabled) {
        // An unchanged value returns early, avoiding a needless close and reopen.
        if (mEnableCompress == enabled) {
            return;
        }
        mEnableCompress = enabled;
        if (mHasInit) {
            // Close before reopening so the native log restarts with the new compression setting.
            nativeLogClose();
            nativeLogOpen(LOG_ASYNC, mLogDir, mLogCacheDir, LOG_FILE_PREFIX, mEnableCompress);
        }
    }

    public static void setLogDirPath(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        // Case-insensitive: a path differing only in letter case counts as unchanged and is
        // ignored.
        if (dir.equalsIgnoreCase(mLogDir)) {
            return;
        }
        mLogDir = dir;
        if (mHasInit) {
            Log.i(TAG, "TELog setLogDirPath " + dir);
            nativeLogClose();
            nativeLogOpen(LOG_ASYNC, mLogDir, mLogCacheDir, LOG_FILE_PREFIX, mEnableCompress);
        }
    }

    public static void setLogToFileEnabled(boolean enabled) {
        mEnableLogToFile = enabled;
        if (mHasInit) {
            nativeLogToFileEnabled(mEnableLogToFile);
        }
    }

    public static boolean init() {
        // Double-checked locking: a fast volatile check, then a recheck under the lock.
        if (mHasInit) return true;
        synchronized (mLogLock) {
            if (mHasInit) return true;
            Application application = null;
            Context context;
            try {
                // ActivityThread.currentApplication is reached by reflection so callers need not
                // pass a Context. Any failure, including a null application failing on
                // getApplicationContext, returns false, and the next call retries.
                application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, (Object[]) null);
                context = application.getApplicationContext();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // 这里会去设置库的路径，并且尝试加载该库，接下来尝试调用底层的方法的时候，如果失败，就不再尝试
            if (XmagicLibHelper.setLibraryPathAndLoad() && context != null) {
                if (TextUtils.isEmpty(mLogDir)) {
                    File sdkDir = context.getExternalFilesDir(null);
                    if (sdkDir != null) {
                        // For example, an external files dir ".../files" yields
                        // ".../files/log/xmagic". If external storage is unavailable, mLogDir
                        // stays empty.
                        mLogDir = sdkDir.getAbsolutePath() + "/log/xmagic";
                    }
                }
                mLogCacheDir = context.getFilesDir().getAbsolutePath() + "/log/xmagic";
                Log.i(TAG, "TELog init log file path : " + mLogDir + ", cache : " + mLogCacheDir);
                // Native init comes first, then the cached level, console, open, callback and file
                // flags are replayed. mHasInit is set last, so concurrent setters only cache until
                // everything is applied.
                nativeLogInit();
                nativeLogSetLevel(mLogLevel);
                nativeLogSetConsole(mEnableConsole);
                nativeLogOpen(LOG_ASYNC, mLogDir, mLogCacheDir, LOG_FILE_PREFIX, mEnableCompress);
                nativeEnableCallback(mEnableCallback);
                nativeLogToFileEnabled(mEnableLogToFile);
                mHasInit = true;
            }
        }
        // False when library loading failed; the state stays uninitialised, so a later call tries
        // again.
        return mHasInit;
    }

    private static native void nativeLogInit();

    private static native void nativeLogOpen(int mode, String logDir, String cacheDir, String logFilePrefix, boolean enableCompress);

    private static native void nativeLog(int level, String module, String file, int line, String func, String msg);

    private static native void nativeLogSetLevel(int level);

    private static native void nativeLogSetConsole(boolean enabled);

    private static native void nativeLogFlush();

    private static native void nativeLogClose();

    private static native void nativeEnableCallback(boolean enabled);

    private static native void nativeLogToFileEnabled(boolean enabled);

    /**
     * Called synchronously on the logging thread with the raw tag and message.
     */
    public interface ITELogListenerInner {
        void OnLog(int level, String module, String log);
    }

}
