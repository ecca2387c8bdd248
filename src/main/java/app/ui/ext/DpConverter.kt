/*
 * Converts dp to whole pixels using the system display metrics, and formats integers either with
 * grouping separators or, from 10,000 up, as thousands with a K suffix; DpConverter only forwards
 * to these.
 */
package app.ui.ext

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.floor

fun Int.dpToPx(): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

fun Int.formatCompactCount(): String {
    // The value is floored to two decimals of thousands, so 12345 gives "12.34K" and 20000 gives
    // "20.0K".
    return if (this < 10_000) {
        this.formatWithSeparators()
    } else {
        "${floor(this.toDouble() / 1000 * 100.0) / 100.0}K"
    }
}

fun Int.formatWithSeparators(): String {
    return String.format("%,d", this)
}

/**
 * Static forms of the conversions above.
 */
object DpConverter {
    @JvmStatic
    fun dpToPx(dp: Int): Int = dp.dpToPx()

    @JvmStatic
    fun dp(dp: Int): Int = dp.dpToPx()

    @JvmStatic
    fun format(value: Int): String = value.formatWithSeparators()

    @JvmStatic
    fun formatCount(value: Int): String = value.formatCompactCount()

    @JvmStatic
    fun formatLevel(level: Int): String = level.formatWithSeparators()
}
