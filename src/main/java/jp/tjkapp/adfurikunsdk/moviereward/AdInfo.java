// Stand-in for the Adfurikun SDK's ad info, the delivery settings of one ad slot (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of one ad slot held in mutable fields: the network entries in delivery order, a second
 * list of entries without weight, event settings keyed by string, and scalar values set through
 * the setters.
 */
public class AdInfo {
    /**
     * Config values start at fixed defaults: adnwTimeout 3, debugLogMaxLength 4096 and
     * debugLogSendOnlyWifi 1, while sendRetryInfo starts at 0.
     */
    public static class AdInfoConfig {
        /**
         * The boxed fields stay null until set, so their getters can return null and callers must
         * check before unboxing.
         */
        private Integer playbackFrequency;
        private Long playbackFrequencyInterval;
        private int adnwTimeout = 3;
        private Integer inhouseAdEnoughFreeSpace;
        private Integer inhouseAdMaxCacheCount;
        private int sendRetryInfo;
        private int debugLogMaxLength = 4096;
        private int debugLogSendOnlyWifi = 1;

        public Integer getPlaybackFrequency() { return playbackFrequency; }
        public void setPlaybackFrequency(Integer value) { playbackFrequency = value; }
        public Long getPlaybackFrequencyInterval() { return playbackFrequencyInterval; }
        public void setPlaybackFrequencyInterval(Long value) { playbackFrequencyInterval = value; }
        public int getAdnwTimeout() { return adnwTimeout; }
        public void setAdnwTimeout(int value) { adnwTimeout = value; }
        public Integer getInhouseAdEnoughFreeSpace() { return inhouseAdEnoughFreeSpace; }
        public void setInhouseAdEnoughFreeSpace(Integer value) { inhouseAdEnoughFreeSpace = value; }
        public Integer getInhouseAdMaxCacheCount() { return inhouseAdMaxCacheCount; }
        public void setInhouseAdMaxCacheCount(Integer value) { inhouseAdMaxCacheCount = value; }
        public int getDebugLogMaxLength() { return debugLogMaxLength; }
        public void setDebugLogMaxLength(int value) { debugLogMaxLength = value; }
        public int getDebugLogSendOnlyWifi() { return debugLogSendOnlyWifi; }
        public void setDebugLogSendOnlyWifi(int value) { debugLogSendOnlyWifi = value; }
        public int getSendRetryInfo() { return sendRetryInfo; }
        public void setSendRetryInfo(int value) { sendRetryInfo = value; }
    }

    /**
     * The three collections are final and their getters return the live objects, so callers add
     * and remove entries through those getters.
     */
    private final List<AdInfoDetail> adInfoDetailArray = new ArrayList<>();
    private final List<AdInfoDetail> noWeightAdInfoDetailArray = new ArrayList<>();
    private final Map<String, AdInfoEvent> adInfoEventMap = new HashMap<>();
    /**
     * Waterfall is the mode until setDeliveryWeightMode changes it.
     */
    private DeliveryWeightMode deliveryWeightMode = DeliveryWeightMode.WATERFALL;
    /**
     * Never reassigned and has no setter, so every getAdInfoConfig call returns the same instance
     * and changes made through it stay.
     */
    private AdInfoConfig adInfoConfig = new AdInfoConfig();
    /**
     * Null until their setters run, unlike adInfoConfig.
     */
    private AdInfoInitSettings adInfoInitSettings;
    private AdInfoRefreshConfig adInfoRefreshConfig;
    private String alternate;
    /**
     * serverTime and bannerKind are boxed so null means never set; the primitive fields start at
     * 0.
     */
    private Long serverTime;
    private int eventBodyCompression;
    private Integer bannerKind;
    private int eventLevel;
    private int loadMode;
    private int useInfoApi;
    private long adnwInitializeInterval;
    private long playedPointInterval;

    /**
     * Start empty rather than null, so they stay non-null until a caller sets null.
     */
    private String infoId = "";
    private String chainId = "";

    public List<AdInfoDetail> getAdInfoDetailArray() { return adInfoDetailArray; }
    public List<AdInfoDetail> getNoWeightAdInfoDetailArray() { return noWeightAdInfoDetailArray; }
    public Map<String, AdInfoEvent> getAdInfoEventMap() { return adInfoEventMap; }
    public DeliveryWeightMode getDeliveryWeightMode() { return deliveryWeightMode; }
    public void setDeliveryWeightMode(DeliveryWeightMode mode) { deliveryWeightMode = mode; }
    public AdInfoConfig getAdInfoConfig() { return adInfoConfig; }
    public AdInfoInitSettings getAdInfoInitSettings() { return adInfoInitSettings; }
    public void setAdInfoInitSettings(AdInfoInitSettings settings) { adInfoInitSettings = settings; }
    public AdInfoRefreshConfig getAdInfoRefreshConfig() { return adInfoRefreshConfig; }
    public void setAdInfoRefreshConfig(AdInfoRefreshConfig config) { adInfoRefreshConfig = config; }
    public String getAlternate() { return alternate; }
    public void setAlternate(String alternate) { this.alternate = alternate; }
    public Long getServerTime() { return serverTime; }
    public void setServerTime(Long serverTime) { this.serverTime = serverTime; }
    public int getEventBodyCompression() { return eventBodyCompression; }
    public void setEventBodyCompression(int value) { eventBodyCompression = value; }
    public Integer getBannerKind() { return bannerKind; }
    public void setBannerKind(Integer bannerKind) { this.bannerKind = bannerKind; }
    public int getEventLevel() { return eventLevel; }
    public void setEventLevel(int eventLevel) { this.eventLevel = eventLevel; }
    public int getLoadMode() { return loadMode; }
    public void setLoadMode(int loadMode) { this.loadMode = loadMode; }
    public int getUseInfoApi() { return useInfoApi; }
    public void setUseInfoApi(int useInfoApi) { this.useInfoApi = useInfoApi; }
    public long getAdnwInitializeInterval() { return adnwInitializeInterval; }
    public void setAdnwInitializeInterval(long value) { adnwInitializeInterval = value; }
    public long getPlayedPointInterval() { return playedPointInterval; }
    public void setPlayedPointInterval(long value) { playedPointInterval = value; }
    public String getInfoId() { return infoId; }
    public void setInfoId(String infoId) { this.infoId = infoId; }
    public String getChainId() { return chainId; }
    public void setChainId(String chainId) { this.chainId = chainId; }

    /** Hybrid delivery: the weighted entries in their order, then those without weight. */
    public void sortOnHybrid() {
        // Copies the no-weight list first, so entries are appended in the order that list has when
        // the call starts. Example: main [A, N, B] with no-weight [N] becomes [A, B] after
        // removeAll and [A, B, N] after addAll; a second call leaves it unchanged. removeAll
        // matches by equals, which AdInfoDetail does not override, so only the same objects move;
        // an entry missing from the main list is appended to it.
        List<AdInfoDetail> noWeight = new ArrayList<>(noWeightAdInfoDetailArray);
        // Drops every occurrence, so an entry listed twice in the main list ends up there once per
        // occurrence in the no-weight list.
        adInfoDetailArray.removeAll(noWeight);
        adInfoDetailArray.addAll(noWeight);
    }
}
