// Stand-in for the Adfurikun SDK's ad info request (the ad service is not in the project): there is no server to ask, so every update fails through the listener and no ad info is ever cached.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.os.Handler;
import android.os.Looper;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the request settings and whatever ad info a caller stores through setAdInfo. No request is
 * ever sent: forceUpdate only reports a failure back on the main thread.
 */
public class GetInfo {
    public enum ApiType { GET_INFO, INFO_API }

    public interface GetInfoListener {
        void updateSuccess(AdInfo adInfo);
        void updateFail(int failType, String reason, ApiType apiType, Exception exception);
    }

    public static class FailInfo {
        private final int failTime;
        private final int code;
        private final String message;

        public FailInfo(int failTime, int code, String message) {
            this.failTime = failTime;
            this.code = code;
            this.message = message;
        }

        public int getFailTime() { return failTime; }
        public int getCode() { return code; }
        public String getMessage() { return message; }
    }

    /**
     * Bound to the main looper, so listener callbacks from forceUpdate arrive on the main thread
     * whichever thread calls it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String mUserAgent;
    private final int adType;
    private final String sessionId;
    private final Map<String, String> trackingIdInfo;
    private GetInfoListener getInfoListener;
    /**
     * Only setAdInfo writes this field. getAdInfo and getAdInfoCache both return it, and both give
     * null until a caller stores one.
     */
    private AdInfo adInfo;
    /**
     * Empty until createLoadId runs; each call replaces it with a fresh random UUID string.
     */
    private String loadId = "";
    private boolean destroyed;

    public GetInfo(String appId, String userAgent, int adType, String sessionId, Map<String, String> trackingIdInfo) {
        this.appId = appId;
        this.mUserAgent = userAgent;
        this.adType = adType;
        this.sessionId = sessionId;
        this.trackingIdInfo = trackingIdInfo;
    }

    public String getAppId() { return appId; }
    public String getMUserAgent() { return mUserAgent; }
    public int getAdType() { return adType; }
    public String getSessionId() { return sessionId; }
    public Map<String, String> getTrackingIdInfo() { return trackingIdInfo; }
    public AdInfo getAdInfo() { return adInfo; }
    public AdInfo getAdInfoCache() { return adInfo; }
    public String getLoadId() { return loadId; }
    public int getEnableNetworkMonitoring() { return 0; }
    public boolean isForceSendEvent() { return false; }
    public String getMethodGetInfo() { return ""; }
    public String getUseInfoApiReason() { return ""; }
    public void setAdInfo(AdInfo adInfo) { this.adInfo = adInfo; }
    public GetInfoListener getGetInfoListener() { return getInfoListener; }
    public void setGetInfoListener(GetInfoListener listener) { getInfoListener = listener; }

    public void createLoadId() {
        loadId = UUID.randomUUID().toString();
    }

    /**
     * The listener and the destroyed flag are read when the posted task runs, not when it is
     * posted, so a destroy in between drops the callback. Otherwise the listener gets failType 0,
     * the GET_INFO api type and a null exception.
     */
    public void forceUpdate() {
        handler.post(() -> {
            GetInfoListener listener = getInfoListener;
            if (!destroyed && listener != null) {
                listener.updateFail(0, "no ad info", ApiType.GET_INFO, null);
            }
        });
    }

    /**
     * Clearing the listener as well as setting the flag means a failure already queued by
     * forceUpdate finds no one to call.
     */
    public void destroy() {
        destroyed = true;
        getInfoListener = null;
    }
}
