/*
 * Exposes retry, which passes the stored live info's key to the comment client's markConnecting,
 * doing nothing when no live info exists.
 */
package app.core.config

import androidx.lifecycle.ViewModel
import jp.obtarel.showroom.feature.room.LiveDataStore
import app.ellelor.TranslatedCommentClient

class ElleLorViewModel(
    val translatedCommentClient: TranslatedCommentClient,
    val liveDataStore: LiveDataStore
) : ViewModel() {
    fun retry() {
        liveDataStore.getLiveInfo()?.run {
            translatedCommentClient.markConnecting(this.bcsvr_key)
        }
    }
}
