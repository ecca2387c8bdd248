/*
 * Loads the radio image from each non-empty URL string, only while the radio menu is active; null
 * or empty values are ignored.
 */
package broadcast.menu

import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector

class RadioImageCollector(private val broadcast: BroadcastFragment) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        if (!value.isNullOrEmpty() && broadcast.isRadioMenuActive) {
            val radioImageLoader = broadcast.radioImageLoader
            radioImageLoader.loadImageIfChanged(Uri.parse(value))
        }
    }

}
