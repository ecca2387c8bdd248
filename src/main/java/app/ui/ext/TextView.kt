/*
 * Sets a TextView's text to an integer with grouping separators, such as 12,345.
 */
package app.ui.ext

import android.widget.TextView

fun TextView.setFormattedCount(num: Int) {
    text = num.formatWithSeparators()
}

object TextViewUtils {
    @JvmStatic
    fun setNumber(view: TextView, num: Int) = view.setFormattedCount(num)
}
