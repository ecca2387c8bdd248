/*
 * Home content kinds keyed by string. The companion and the nested Value object hold the same
 * three constants, and the entries take theirs from Value.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class HomeContentType(val value: String) {
    TOP(Value.TYPE_TOP),
    GENRE(Value.TYPE_GENRE),
    NONE(Value.TYPE_NONE);

    companion object {
        const val TYPE_TOP = "top"
        const val TYPE_GENRE = "genre"
        const val TYPE_NONE = ""
    }

    object Value {
        const val TYPE_TOP = "top"
        const val TYPE_GENRE = "genre"
        const val TYPE_NONE = ""
    }

}
