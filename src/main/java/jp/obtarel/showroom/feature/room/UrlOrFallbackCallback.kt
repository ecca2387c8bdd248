/*
 * When the dialog's OK is pressed, opens the URL if it is non-empty, otherwise resets the
 * fragment's state.
 */
package jp.obtarel.showroom.feature.room

import android.text.TextUtils

internal class UrlOrFallbackCallback(
    private val url: String?,
    private val fragment: ShowRoomFragment
) : KickOutDescriptionDialogFragment.OkListener {

    override fun onOk() {
        // TextUtils.isEmpty treats null as empty, so the !! below cannot throw.
        if (!TextUtils.isEmpty(url)) {
            fragment.openUrl(url!!)
        } else {
            fragment.onStateReset()
        }
    }

}
