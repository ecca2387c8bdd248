/*
 * Enumerates the mission genres with their JSON strings, which also serve as compile-time type
 * names for the MissionGenre subtypes.
 */
package jp.obtarel.showroom.data.source.remote.net.value

/**
 * ミッションのジャンル種類
 *
 * @property value 値.
 */
enum class MissionGenreType(val value: String) {
    /** 毎日クリアするデイリーミッション情報. */
    DAILY(Value.DAILY_VALUE),

    /** 限定ミッション情報. */
    LIMITED(Value.LIMITED_VALUE),

    /** ミッションなし. */
    NONE(Value.NONE_VALUE);

    /**
     * ジャンル定数.
     */
    companion object {
        /** 値. */
        const val GENRE_DAILY = "daily"
        const val GENRE_LIMITED = "limited"
        const val GENRE_NONE = "none"
    }

    /** 値定数. */
    object Value {
        /** 値. */
        const val DAILY_VALUE = GENRE_DAILY
        /**
         * These alias the companion constants, so each entry's value equals its GENRE_ string.
         */
        const val LIMITED_VALUE = GENRE_LIMITED
        const val NONE_VALUE = GENRE_NONE
    }
}
