package app.fullscreen

import g50.g_2
import g50.h_2
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile

/**
 * ラジオ画像URLの変化を監視し、Fragmentへ通知する
 */
suspend fun collectRadioUrls(fullScreenFragment: FullScreenFragment) {
    // The URL is recomputed from the live info and room profile of the fragment's room state, and
    // every result goes to the sink.
    h_2.q(
        h_2.k(
            h_2.y(fullScreenFragment.getRoomStateOf(fullScreenFragment).roomData().liveInfo()),
            fullScreenFragment.getRoomStateOf(fullScreenFragment).roomData().roomProfile()
        ) { liveInfo: LiveInfo, roomProfile: RoomProfile ->
            resolveRadioUrl(liveInfo, roomProfile)
        }
    ).collect(object : g_2<String?> {
        // Null values are forwarded unchanged, not skipped.
        override suspend fun emit(value: String?) {
            radioUrlSink(fullScreenFragment, value)
        }
    })
}
