/*
 * Describes banner width and height in pixels, with three preset sizes and a lookup from preset
 * names.
 */
package jp.obvanex.sdk.android.v2.banner

data class MaioBannerSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = MaioBannerSize(320, 50)
        @JvmField
        val BIG_BANNER = MaioBannerSize(320, 100)
        @JvmField
        val MEDIUM_RECTANGLE = MaioBannerSize(300,250)

        /**
         * Matches only the exact uppercase preset names; any other string, such as "banner", falls
         * back to BANNER (320x50).
         */
        internal fun fromString(value: String):MaioBannerSize {
            return when(value) {
                "BANNER" -> {BANNER}
                "BIG_BANNER" -> {
                    BIG_BANNER
                }
                "MEDIUM_RECTANGLE" -> {
                    MEDIUM_RECTANGLE
                }
                else -> {BANNER}
            }
        }
    }
}
