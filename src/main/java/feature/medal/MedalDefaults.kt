/*
 * Builds a fixed MedalUiModel of three sample medals with ids 1001 to 1003, each with the same
 * event name, without using any remote data.
 */
package feature.medal

import jp.obtarel.showroom.data.source.remote.net.value.MedalItem

fun createDefaultMedals(): MedalUiModel {
    return MedalUiModel(
        listOf(
            MedalItem(
                medalId = 1001,
                medalName = "祝い花メダル",
                medalImage = "",
                eventName = "イベント名",
            ),
            MedalItem(
                medalId = 1002,
                medalName = "モテモテメダル",
                medalImage = "",
                eventName = "イベント名",
            ),
            MedalItem(
                medalId = 1003,
                medalName = "金クマメダル",
                medalImage = "",
                eventName = "イベント名",
            ),
        ),
    )
}
