/*
 * App-wide constants: server URL paths, a network timeout, Android package names, and plain int
 * codes for store, network type and special HTTP statuses.
 */
package jp.obtarel.showroom;

public class Consts {

    public static final String URL_PATH_TERMS = "/s/terms";
    public static final String URL_PATH_MY_PROFILE = "/user/my_profile";
    public static final String URL_PATH_VR_WARNINGS = "/s/vr_warnings";
    public static final String URL_PATH_SHOWGOLD_NOTICE = "/s/showgold_notice";

    /**
     * 10 * 1000 = 10000 milliseconds, that is, ten seconds.
     */
    public static final int HTTP_TIMEOUT_IN_MS = 10 * 1000;

    /**
     * Android package names used to address specific installed apps.
     */
    public static final String PKG_NAME_LINE = "jp.naver.line.android";
    public static final String PKG_NAME_TWITTER = "com.twitter.android";
    public static final String PKG_NAME_FACEBOOK = "com.facebook.katana";

    /**
     * These store and network codes are plain ints, so comparisons must use exactly these values.
     */
    public static final int STORE_GOOGLE = 0;
    public static final int STORE_RAKUTEN = 1;

    public static final int NETWORK_STATUS_UNKNOWN = 0;
    public static final int NETWORK_STATUS_MOBILE = 1;
    public static final int NETWORK_STATUS_WIFI = 2;

    public static final int STATUS_CODE_MAINTENANCE = 510;
    public static final int STATUS_CODE_FORCE_UPDATE = 511;
}
