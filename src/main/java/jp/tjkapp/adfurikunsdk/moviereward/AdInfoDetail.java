// Stand-in for the Adfurikun SDK's per-network entry of the ad info (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

/**
 * One network entry: appId and adNetworkKey are fixed, the rest are set later; equals is not
 * overridden, so lists compare entries by identity.
 */
public class AdInfoDetail {
    private String appId;
    private String adNetworkKey;
    private String userAdId;
    private String hint;
    private int sortIndex;
    /**
     * weight can be replaced whole through setWeight, while params is final and filled through the
     * map that getParams returns.
     */
    private Map<String, Integer> weight = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    /**
     * Timing values start at 0 and change only through their setters; nothing here computes them.
     */
    private long startLookupTime;
    private long startReadyTime;
    private long startRenderTime;
    private long startImpressionTime;
    private long startFinishTime;
    private long impressionAfterLookupTime;

    public AdInfoDetail(String appId, String adNetworkKey) {
        this.appId = appId;
        this.adNetworkKey = adNetworkKey;
    }

    public String getAppId() { return appId; }
    public String getAdNetworkKey() { return adNetworkKey; }
    public String getUserAdId() { return userAdId; }
    public void setUserAdId(String userAdId) { this.userAdId = userAdId; }
    public String getHint() { return hint; }
    public void setHint(String hint) { this.hint = hint; }
    public int getSortIndex() { return sortIndex; }
    public void setSortIndex(int sortIndex) { this.sortIndex = sortIndex; }
    public Map<String, Integer> getWeight() { return weight; }
    public void setWeight(Map<String, Integer> weight) { this.weight = weight; }
    public Map<String, String> getParams() { return params; }

    public long getStartLookupTime() { return startLookupTime; }
    public void setStartLookupTime(long time) { startLookupTime = time; }
    public long getStartReadyTime() { return startReadyTime; }
    public void setStartReadyTime(long time) { startReadyTime = time; }
    public long getStartRenderTime() { return startRenderTime; }
    public void setStartRenderTime(long time) { startRenderTime = time; }
    public long getStartImpressionTime() { return startImpressionTime; }
    public void setStartImpressionTime(long time) { startImpressionTime = time; }
    public long getStartFinishTime() { return startFinishTime; }
    public void setStartFinishTime(long time) { startFinishTime = time; }
    public long getImpressionAfterLookupTime() { return impressionAfterLookupTime; }
    public void setImpressionAfterLookupTime(long time) { impressionAfterLookupTime = time; }

    /** The network's parameters as the workers read them. */
    public Bundle convertParamToBundle() {
        // Builds a new Bundle on each call, copying every param as a string, so changes to the
        // Bundle do not reach params and readers must parse numbers themselves; empty params give
        // an empty Bundle. Example: {"key": "12"} gives getString("key") of "12", while
        // getInt("key") falls back to its default.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    @Override
    public String toString() {
        // Only appId and adNetworkKey appear, so two entries for the same network print alike.
        return "AdInfoDetail(appId=" + appId + ", adNetworkKey=" + adNetworkKey + ")";
    }
}
