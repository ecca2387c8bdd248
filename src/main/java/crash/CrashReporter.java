/*
 * Thin static wrappers over the Firebase Crashlytics singleton that attach custom keys and record
 * non-fatal reports. Each recording method sets its keys before calling recordException, so the
 * keys go out with that report. Keys stay on the shared instance, so a key set by one call also
 * appears on later reports.
 */
package crash;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util3.DeviceInfo;

import org.json.JSONException;

public class CrashReporter {

    public static void recordException(Throwable throwable) {
        // Stamps the Play services client version constant compiled into the app, so the report
        // carries it.
        FirebaseCrashlytics.getInstance().setCustomKey("Google Play Service Version", Integer.toString(com.google.android.gms.common.GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE));
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void recordCocosError(String filename, String log) {
        final FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        instance.setCustomKey("cocos_file", filename);
        // Wraps the script error in a synthetic Exception whose message starts with the bracketed
        // file name. For example, file "main.js" and log "x undefined" give "[main.js] x
        // undefined". Its stack trace points at this method, not at the script.
        instance.recordException(new Exception("[" + filename + "] " + log));
    }

    public static void setUserId(String userId) throws JSONException {
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }

    public static void log(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void recordRequestFailure(String fromScreen, String registerUserId, String requestId, String companyId) {
        FirebaseCrashlytics.getInstance().setCustomKey("Google Play Service Version", Integer.toString(com.google.android.gms.common.GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE));
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        instance.setCustomKey("registerUserID", registerUserId);
        instance.setCustomKey("requestID", requestId);
        instance.setCustomKey("companyID", companyId);
        // The screen name becomes the Throwable message, and the three IDs set above go out as
        // keys with it.
        instance.recordException(new Throwable(fromScreen));
    }

    /**
     * 与crash一起对应的key輸出
     */
    public static void setBuildInfoKey() {
        FirebaseCrashlytics.getInstance().setCustomKey("BuildInfo", DeviceInfo.getBuildInfo());
    }
}
