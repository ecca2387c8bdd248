/*
 * Holds the data shown when a live stream ends: the next start time, the recommended rooms and a
 * countdown length.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@Suppress("PropertyName")
data class LiveFinish(
        @JsonProperty("n") val nextLiveDateTime: Long = 0,       // 次の配信が始まる時間 (unixtime形式)
        @JsonProperty("tr") val transitionRooms: List<TransitionRoom> = emptyList(),    // 終了後の推薦ルーム
        @JsonProperty("tt") val countDownTime: Int = 60       // カウントダウンの秒数
) : Serializable
