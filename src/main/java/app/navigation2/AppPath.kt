package app.navigation2

/**
 * The paths of showroom:/// links that the app opens.
 */
enum class AppPath(val path: String) {
    ONLIVES("/onlives"),
    TALKS("/talks"),
    TIMETABLE("/timetable"),
    POINT_BUY("/point_buy"),
    WEB("/web"),
    SETTING("/setting"),
    REGION("/region"),
    PROFILE("/profile"),
    ROOM("/room"),
    CHAT("/chat"),
    REFRESH_USER_ACCOUNT("/refresh_user_account"),
    SIGNUP("/signup"),
    LOGIN("/login"),
    LOGOUT("/logout"),
    START_BROADCAST("/start_broadcast"),
    TWITTER_CONNECT("/twitter_connect"),
    FACEBOOK_CONNECT("/facebook_connect"),
    OSS_LICENSES("/oss_licenses"),
    TERMS_AGREED("/terms_agreed"),
    ACTIVE_FAN_LIST("/active_fan_list"),
    PERSONALINFO("/personalinfo");

    /**
     * The path as DeepLink annotations give it to toUri.
     */
    val route: String get() = path

    companion object {
        /**
         * Null for a path the app does not know.
         */
        fun fromPath(path: String): AppPath? = entries.firstOrNull { it.path == path }
    }
}
