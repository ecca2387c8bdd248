package jp.obtarel.showroom.util;

import android.util.Log;

import com.cookpad.puree.Puree;

import jp.obtarel.showroom.util.logger.log.BaseLog;
import jp.obtarel.showroom.util.logger.log.FollowLog;
import jp.obtarel.showroom.util.logger.log.UnfollowLog;

/**
 * The app's log facade: debug lines go to logcat, action logs go through Puree to the outputs
 * that LoggerConfigurator registers for each log class.
 */
public class Logger {

    private static final String TAG = "SHOWROOM";

    /**
     * The Crittercism crash reporter is not part of this build, so breadcrumbs stay in logcat.
     */
    public static boolean useCrittercism() {
        return false;
    }

    public static void infof(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void infof(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void errorf(Object message) {
        if (message instanceof Throwable) {
            Log.e(TAG, String.valueOf(((Throwable) message).getMessage()), (Throwable) message);
        } else {
            Log.e(TAG, String.valueOf(message));
        }
    }

    public static void errorf(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void warn(Object message) {
        Log.w(TAG, String.valueOf(message));
    }

    /**
     * No crash reporter is part of this build, so the exception goes to logcat.
     */
    public static void recordException(Throwable throwable) {
        errorf(throwable);
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        Log.i(TAG, breadcrumb);
    }

    /**
     * Logs the calling method, e.g. "RoomFragment#onPause".
     */
    public static void currentLog() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        Log.d(TAG, className.substring(className.lastIndexOf('.') + 1) + "#" + caller.getMethodName());
    }

    public static void currentLog(Object owner) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(TAG, owner.getClass().getSimpleName() + "#" + caller.getMethodName());
    }

    public static void send(BaseLog log) {
        Puree.send(log);
    }

    public static void sendFollowLog(String pageId, int roomId, boolean follow) {
        send(follow ? new FollowLog(pageId, roomId) : new UnfollowLog(pageId, roomId));
    }

    public static void sendAppView(String screenName) {
        Log.d(TAG, "view " + screenName);
    }
}
