package feature.medal

import jp.obtarel.showroom.data.source.remote.net.value.MedalItem

/**
 * Builds three fixed medals with ids 1001 to 1003, each with an empty image URL and the same
 * placeholder event name.
 */
fun createDefaultMedals(): MedalUiModel {
    return MedalUiModel(
        listOf(
            MedalItem(
                id = 1001,
                command = "祝い花メダル",
                imageUrl = "",
                eventName = "イベント名",
            ),
            MedalItem(
                id = 1002,
                command = "モテモテメダル",
                imageUrl = "",
                eventName = "イベント名",
            ),
            MedalItem(
                id = 1003,
                command = "金クマメダル",
                imageUrl = "",
                eventName = "イベント名",
            ),
        ),
    )
}
