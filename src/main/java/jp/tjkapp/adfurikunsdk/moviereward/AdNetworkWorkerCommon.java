// Stand-in for the Adfurikun SDK's worker base, the state shared by every ad network worker (the SDK core is not in the project): ids, times and flags that the workers read and set.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.content.Context;
import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Base state for one ad network worker. Subclasses supply the key, the name and initWorker.
 * initCommon must run before getSdkParams, getMetaData or getCustomParams return ad info; until
 * then they give null.
 */
public abstract class AdNetworkWorkerCommon {
    /**
     * The string fields start as "" rather than null, so they can be joined into log text before
     * any setter runs.
     */
    protected String mAppId = "";
    protected String mUserAgent = "";
    protected int mAdType;
    protected long mInitializeInterval;
    protected AdInfoDetail mAdInfoDetail;
    /**
     * This stays null until initCommon runs. After that it is never null, because a null detail
     * gives an empty Bundle.
     */
    protected Bundle metaData;
    protected String mSdkVersion = "";
    protected boolean mIsSdkInitialized;
    protected boolean mIsPlaying;
    protected boolean mIsFailedPlaying;
    protected boolean mIsTestMode;
    protected String mLookupId = "";
    protected String mImpressionLookupId = "";
    /**
     * initCommon sets this from getAdNetworkName(), taking the subclass's answer at that moment.
     */
    protected String mOriginalAdNetworkName = "";

    public abstract String getAdNetworkKey();

    public abstract String getAdNetworkName();

    public abstract void initWorker();

    /**
     * The base check only rejects a null Bundle.
     */
    public boolean isCheckParams(Bundle options) {
        return options != null;
    }

    /** Whether the worker for this network may run: its SDK class must be present. */
    public static boolean isEnable(String adNetworkKey, String sdkClassName) {
        // A null or empty key or class name is refused before any library lookup. Otherwise the
        // answer comes from Util.INSTANCE.isExistLibrary for the class name.
        if (adNetworkKey == null || adNetworkKey.isEmpty() || sdkClassName == null || sdkClassName.isEmpty()) {
            return false;
        }
        return Util.INSTANCE.isExistLibrary(sdkClassName);
    }

    /** The network name of an ad network key, "" for a key no network has. */
    public static String networkNameOf(String adNetworkKey) {
        // Returning early is needed because a Java switch on a null String throws
        // NullPointerException.
        if (adNetworkKey == null) return "";
        // A String switch matches with equals, and several keys share one name. For example,
        // "6104" and "6004" return the same name, and a key not listed, such as "9999", falls to
        // default and returns "".
        switch (adNetworkKey) {
            case "6100": case "6101": case "6102": case "6103": case "6104": case "6004": return "Maio";
            case "6200": case "6201": case "6202": case "6203": case "6204": case "6205": case "6206": case "6207":
            case "6208": case "6006": return "Vungle";
            case "6070": case "6071": case "6072": case "6073": case "6074": case "6075": case "6076": case "6077":
            case "6078": case "6079": case "6008": case "6018": return "Five";
            case "6019": case "6060": case "6220": return "AdMob";
            case "6180": case "6181": case "6182": case "6183": case "6184": case "6010": return "AmoAd";
            case "6190": case "6191": case "6192": case "6193": case "6194": case "6195": case "6196": case "6197":
            case "6198": case "6199": return "InMobi";
            case "6210": case "6211": case "6212": case "6213": case "6000": case "6011": case "6012": case "6013":
            case "6014": case "6015": return "AppLovin";
            case "6090": case "6091": case "6092": case "6093": case "6094": case "6095": case "6096": case "6097":
            case "6098": case "6017": case "7500": return "Pangle";
            case "6030": case "6031": case "6032": case "6033": case "6034": case "6035": case "6036": case "6037":
            case "6038": case "6001": case "7501": return "UnityAds";
            case "6110": case "6111": case "6112": case "6113": case "6114": case "6115": case "6116": case "6117":
            case "6118": case "6119": return "IronSource";
            case "6120": case "6121": case "6122": case "6123": case "6124": case "6125": case "6126": case "6127":
            case "6128": case "6129": return "Mintegral";
            case "6140": case "6141": case "6142": case "6143": case "6144": case "6145": case "6146": case "6147":
            case "6148": case "6149": return "Fyber";
            default: return "";
        }
    }

    /** The class name of the worker prefix_Network for a key, "" when no such worker is in the build. */
    public static String workerClassName(String prefix, String adNetworkKey, boolean isLibraryEnableCheck) {
        // A key with no network name gives "" before any class name is built.
        String name = networkNameOf(adNetworkKey);
        if (name.isEmpty()) return "";
        // The name is built from this class's package, a dot, the prefix, an underscore and the
        // network name. For example, prefix "BannerWorker" gives "<package>.BannerWorker_<name>".
        String className = AdNetworkWorkerCommon.class.getPackage().getName() + "." + prefix + "_" + name;
        // When isLibraryEnableCheck is false, the built name is returned without a lookup.
        // Otherwise it is returned only if Util.INSTANCE.isExistLibrary accepts it, and "" is
        // returned if not.
        return !isLibraryEnableCheck || Util.INSTANCE.isExistLibrary(className) ? className : "";
    }

    public String logPrefix() {
        // This joins the name with the key in brackets, so name "N" with key "6100" gives
        // "N(6100)". getTag returns the same text.
        return getAdNetworkName() + "(" + getAdNetworkKey() + ")";
    }

    public String getTag() {
        return logPrefix();
    }

    public boolean isSdkInitialized() {
        return mIsSdkInitialized;
    }

    public boolean isProvideTestMode() {
        return false;
    }

    /** The network's own settings (ids, keys) from the ad info. */
    public Bundle getSdkParams() {
        return metaData;
    }

    public Context getContext() {
        return AdfurikunSdk.INSTANCE.getAppContext();
    }

    public String getApplicationId() {
        return mAppId;
    }

    public String getAppId() { return mAppId; }
    public void setAppId(String appId) { mAppId = appId; }
    public String getUserAgent() { return mUserAgent; }
    public void setUserAgent(String userAgent) { mUserAgent = userAgent; }
    public int getAdType() { return mAdType; }
    public void setAdType(int adType) { mAdType = adType; }
    public void setInitializeInterval(long interval) { mInitializeInterval = interval; }
    public AdInfoDetail getMAdInfoDetail() { return mAdInfoDetail; }
    public void setMAdInfoDetail(AdInfoDetail detail) { mAdInfoDetail = detail; }
    public Bundle getMetaData() { return metaData; }
    public String getMLookupId() { return mLookupId; }
    public String getAdNetworkVersion() { return mSdkVersion; }

    public Map<String, String> getCustomParams() {
        // A new HashMap is returned, so a caller can change it without touching the ad info's own
        // map. The result is null when no ad info has been set.
        return mAdInfoDetail != null ? new HashMap<>(mAdInfoDetail.getParams()) : null;
    }

    public void initCommon(AdInfoDetail detail) {
        mAdInfoDetail = detail;
        // A null detail still yields an empty Bundle, so later reads of metaData after this call
        // never see null.
        metaData = detail != null ? detail.convertParamToBundle() : new Bundle();
        mOriginalAdNetworkName = getAdNetworkName();
    }

    public void createLookupId() {
        // Each call replaces the previous id with a fresh random UUID string.
        mLookupId = UUID.randomUUID().toString();
    }

    public void clearPlayState() {
        // Only the failed flag is cleared; mIsPlaying is left as it is.
        mIsFailedPlaying = false;
    }

    public boolean isPrepared() {
        return false;
    }

    public void preload() {
    }

    public void play() {
        // play and destroy are the only base methods that change mIsPlaying.
        mIsPlaying = true;
    }

    public void destroy() {
        mIsPlaying = false;
    }
}
