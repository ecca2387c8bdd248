/*
 * Hands each collected URL string to the fragment's setRadioImage, in the order emitted.
 */
package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.flow.FlowCollector

internal class UrlCollector(
    private val fragment: ShowRoomFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.setRadioImage(value)
    }
}
