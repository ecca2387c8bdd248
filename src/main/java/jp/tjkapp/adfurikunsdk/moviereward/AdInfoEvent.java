// Stand-in for the Adfurikun SDK's event setting from the ad info (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * One event setting: a type string, a URL and an int valid value, all fixed at construction.
 */
public class AdInfoEvent {
    public enum EventType {
        /**
         * getKey returns the lower-case key, which differs from name(); for example AD_NOFILL
         * gives "ad_nofill".
         */
        APP_INIT("app_init"), AD_LOAD("ad_load"), AD_LOOKUP("ad_lookup"), AD_READY("ad_ready"), AD_LOAD_FAIL("ad_load_fail"),
        AD_FILL("ad_fill"), AD_NOFILL("ad_nofill"), AD_CACHE("ad_cache"), RENDER("render"), VIDEO_IMPRESSION("video_impression"),
        VIDEO_FINISH("video_finish"), VIDEO_CLOSE("video_close"), AD_CLICK("ad_click"), REWARDED("rewarded"), ERROR("error"),
        ERROR_FINISH("error_finish"), SEVERE("severe"), INFO("info"), DEBUG("debug"), LAUNCH("launch"), CRASH("crash"),
        REFRESH("refresh"), RTB_INFORMATION("rtb_information");

        private final String key;

        EventType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * type is kept as a plain string, so comparing it with an EventType goes through getKey.
     */
    private final String type;
    private final String url;
    private final int valid;

    public AdInfoEvent(String type, String url, int valid) {
        this.type = type;
        this.url = url;
        this.valid = valid;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the raw int rather than a boolean, so callers compare it themselves.
     */
    public int isValid() {
        return valid;
    }
}
