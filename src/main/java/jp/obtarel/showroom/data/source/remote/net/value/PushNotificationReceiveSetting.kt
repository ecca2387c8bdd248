/*
 * Mutable, Serializable pair of notification flags read from JSON; both default to true, and
 * seltaNix maps the fan_room key.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class PushNotificationReceiveSetting(
    @JsonProperty("on_live")
    var onLive: Boolean = true,     //ライブ開始時の通知

    @JsonProperty("fan_room")
    var seltaNix: Boolean = true           //お気に入り限定配信
) : Serializable
