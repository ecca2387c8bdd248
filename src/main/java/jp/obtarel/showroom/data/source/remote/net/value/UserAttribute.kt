package jp.obtarel.showroom.data.source.remote.net.value

import jp.obtarel.showroom.R

/**
 * The badge the server gives a commenting or gifting user, as its "ua" code. The ranked ones show
 * their rank in the label; none of them has its own background or icon.
 */
enum class UserAttribute(
    val code: Int,
    val textRes: Int? = null,
    val iconRes: Int? = null,
    val backgroundRes: Int? = null,
    val roundedIconRes: Int? = null,
) {
    NONE(0),
    AKB48G_TOP1(1, R.string.L_TOP_X),
    AKB48G_TOP2(2, R.string.L_TOP_X),
    AKB48G_TOP3(3, R.string.L_TOP_X),
    AKB48G_TOP10(4, R.string.L_TOP_X),
    AKB48G_TOP48(5, R.string.L_TOP_X),
    AKB48G_TOP50(6, R.string.L_TOP_X),
    AKB48G_TOP100(7, R.string.L_TOP_X),
    AKB48G_TOP300(8, R.string.L_TOP_X);

    companion object {
        /** Unknown codes give NONE. */
        @JvmStatic
        fun getAttribute(code: Int): UserAttribute = entries.firstOrNull { it.code == code } ?: NONE
    }
}
