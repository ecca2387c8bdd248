package cytera

import android.content.Context
import androidx.annotation.StringRes
import jp.obtarel.showroom.R

/**
 * The dashboard's tabs, in the order they are shown: event, liver theme, liver support.
 */
enum class CyteRaTab(@StringRes val labelId: Int) {
    Event(R.string.L_EVENT),
    Theme(R.string.L_LIVER_THEME),
    Support(R.string.L_LIVER_SUPPORT_GAUGE_LANDSCAPE_TITLE);

    fun label(context: Context): String = context.getString(labelId)
}
