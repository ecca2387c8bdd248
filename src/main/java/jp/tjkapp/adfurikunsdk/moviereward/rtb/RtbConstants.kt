/*
 * Shared constants for the RTB package. They sit in a companion object, so they are read as
 * RtbConstants.NAME without an instance.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

class RtbConstants {
    companion object {
        /**
         * const values are inlined where they are used, so changing one requires recompiling the
         * code that reads it.
         */
        const val RTB_PLAYER_VERSION = "1.0.0"
        const val DIGEST_VER = "1.0.0"

        /**
         * Written here exactly as given, so a changed spelling would no longer match the same key;
         * several joined names have no underscore in the value, such as skipoffset and unmute.
         */
        const val API_KEY_API = "api"
        const val API_KEY_AD_VALUES = "ad_values"
        const val API_KEY_M_TYPE = "mtype"
        const val API_KEY_EXPIRED_AT = "expired_at"

        const val API_KEY_API_WIN = "win"
        const val API_KEY_DELIVERY = "delivery"
        const val API_KEY_VIDEO = "video"
        const val API_KEY_PLAYED_POINTS = "played_points"
        const val API_KEY_PROGRESS = "progress"
        const val API_KEY_DURATION = "duration"
        const val API_KEY_SKIP = "skip"
        const val API_KEY_SKIP_OFFSET = "skipoffset"
        const val API_KEY_IMPRESSION = "impression"
        const val API_KEY_COMPLETE = "complete"
        const val API_KEY_CLICK = "click"
        const val API_KEY_CLOSE = "close"
        const val API_KEY_MEDIA = "media"
        const val API_KEY_END_CARD = "endcard"
        const val API_KEY_IMG_URL = "img_url"

        const val API_KEY_BEACON = "beacon"
        const val API_KEY_TRACKING = "tracking"
        const val API_KEY_EXT = "ext"

        const val API_KEY_LOADED = "loaded"

        const val API_KEY_MUTE = "mute"
        const val API_KEY_UN_MUTE = "unmute"
        const val API_KEY_PAUSE = "pause"
        const val API_KEY_RESUME = "resume"

        const val API_KEY_BEACON_EXPIRED = "expired"

        /**
         * Holds the same value as API_KEY_IMPRESSION, so the two are interchangeable when compared
         * as strings.
         */
        const val API_KEY_BEACON_IMPRESSION = "impression"

        const val API_KEY_RESOURCE = "resource"
        const val API_KEY_CLICK_THROUGH = "click_through"

        const val API_KEY_RESOURCE_TYPE = "resource_type"

        const val API_KEY_MIME_TYPE = "mimetype"
        const val API_KEY_WIDTH = "width"
        const val API_KEY_HEIGHT = "height"
        const val API_KEY_QUALITY = "quality"
        const val API_KEY_URL = "url"
        const val API_KEY_OPT_OUT = "optout"

        /**
         * These resource type values use mixed case, unlike the lowercase key constants above.
         */
        const val RESOURCE_TYPE_STATIC = "StaticResource"
        const val RESOURCE_TYPE_IFRAME = "IFrameResource"
        const val RESOURCE_TYPE_HTML = "HTMLResource"
        const val DELIVERY_TYPE_PROGRESSIVE = "progressive"
        const val MEDIA_QUALITY_HIGH = "high"
        const val MEDIA_QUALITY_MID = "mid"
        const val MEDIA_QUALITY_LOW = "low"

        /**
         * The only numeric constant here. It is an Int, unlike the string keys.
         */
        const val M_TYPE_VIDEO = 2
    }
}
