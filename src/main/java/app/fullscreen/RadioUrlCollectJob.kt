/*
 * Collects live info and room profile together, resolves a radio image URL from each pair and
 * hands every changed URL to the fragment. The call suspends until the combined flow completes or
 * the coroutine is cancelled.
 */
package app.fullscreen

import kotlinx.coroutines.flow.FlowCollector
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.combine

/**
 * ラジオ画像URLの変化を監視し、Fragmentへ通知する
 */
suspend fun collectRadioUrls(fullScreenFragment: FullScreenFragment) {
    // Null live info is filtered out, so nothing emits until live info exists, while a null
    // profile passes through. distinctUntilChanged drops repeats, including consecutive nulls.
    combine(fullScreenFragment.roomStateViewModel.liveDataStore.liveInfoFlow.filterNotNull(), fullScreenFragment.roomStateViewModel.liveDataStore.profileFlow) { liveInfo: LiveInfo, roomProfile: RoomProfile? ->
            resolveRadioUrl(liveInfo, roomProfile)
        }.distinctUntilChanged().collect(object : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            radioUrlSink(fullScreenFragment, value)
        }
    })
}
