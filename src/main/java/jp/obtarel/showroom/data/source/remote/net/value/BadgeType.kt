/*
 * Badge categories, each pairing its wire string with a size value.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class BadgeType(val rawValue: String, val size: Int) {
    STELLA("stella", 30),
    GLITTER("glitter", 18),
    SHOW_GRADE("show_grade", 30),
    OTHERS("others", 30);

    companion object {
        /**
         * Matching ignores case, so "Stella" gives STELLA, and any other string falls to OTHERS
         * instead of throwing.
         */
        fun from(rawValue: String) = when (rawValue.lowercase()) {
            "stella" -> STELLA
            "glitter" -> GLITTER
            "show_grade" -> SHOW_GRADE
            else -> OTHERS
        }
    }
}
