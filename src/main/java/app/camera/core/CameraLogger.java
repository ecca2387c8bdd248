/*
 * Sends debug, warning and error messages to android.util.Log. Each message is gated by
 * isLoggable, using the tag that resolveTag returns unchanged, against the shared static
 * minLogLevel.
 */
package app.camera.core;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Logging helper with a minimum log level.
 */
public final class CameraLogger {

    /**
     * Shared by every call. With the default Log.DEBUG, every method here passes. Set to
     * Log.ERROR, debug and warn are emitted only when Log.isLoggable allows them for the tag.
     */
    public static int minLogLevel = Log.DEBUG;

    public static void debug(@NonNull String tag, @NonNull String message) {
        String resolvedTag = resolveTag(tag);
        if (isLoggable(resolvedTag, Log.DEBUG)) {
            Log.d(resolvedTag, message);
        }
    }

    public static void warn(@NonNull String tag, @NonNull String message) {
        String resolvedTag = resolveTag(tag);
        if (isLoggable(resolvedTag, Log.WARN)) {
            Log.w(resolvedTag, message);
        }
    }

    public static void error(@NonNull String tag, @NonNull String message) {
        String resolvedTag = resolveTag(tag);
        if (isLoggable(resolvedTag, Log.ERROR)) {
            Log.e(resolvedTag, message);
        }
    }

    public static void errorWithCause(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
        String resolvedTag = resolveTag(tag);
        if (isLoggable(resolvedTag, Log.ERROR)) {
            Log.e(resolvedTag, message, throwable);
        }
    }

    @NonNull
    public static String resolveTag(@NonNull String tag) {
        return tag;
    }

    public static boolean isLoggable(@NonNull String tag, int level) {
        // Levels at or above minLogLevel always pass; others defer to Log.isLoggable
        return minLogLevel <= level || Log.isLoggable(tag, level);
    }
}
