/*
 * App logs and errors go to AppLogger, while debug text goes to Logcat under the tag showroom.
 */
package core.client.app.platform.log;

import android.util.Log;

import analytics.AppLogger;
import jp.obtarel.showroom.common.logger.applog.log.BaseLog;

public final class Logger {

    private static final String TAG = "showroom";

    public static void sendLog(BaseLog log) {
        AppLogger.sendLog(log);
    }

    public static void error(Throwable throwable) {
        AppLogger.logError(throwable);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debugFormat(String format, Object... args) {
        // Uses the default locale.
        Log.d(TAG, String.format(format, args));
    }
}
