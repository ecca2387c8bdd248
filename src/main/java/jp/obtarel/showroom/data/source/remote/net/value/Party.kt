/*
 * Groups the data classes that map JSON keys, named in @JsonProperty, onto constructor parameters
 * for party responses. Info nests one Stream and one Channel. Channel nests a list of Room
 * entries. The Status and Role objects hold the string values that their runtime-retained Type
 * annotations mark on Info.status and Room.role. Every class is Serializable, so each nested field
 * type is Serializable too.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@Suppress("unused", "SpellCheckingInspection", "HasPlatformType")
class Party {
    object Status {
        const val ERROR = "error"
        const val ONLIVE = "onlive"

        @Retention(AnnotationRetention.RUNTIME)
        annotation class Type
    }

    object Role {
        /**
         * The constant is HOST, but the wire value it holds is "owner".
         */
        const val HOST = "owner"
        const val GUEST = "guest"

        @Retention(AnnotationRetention.RUNTIME)
        annotation class Type
    }

    /**
     * Without arguments, status is null, both flags are false, and stream and channel are empty
     * instances instead of null.
     */
    data class Info(@Status.Type @JsonProperty("status") val status: String? = null,
                    @JsonProperty("is_party_enabled") val isPartyEnabled: Boolean = false,
                    @JsonProperty("is_party") val isParty: Boolean = false,
                    @JsonProperty("stream") val stream: Stream = Stream(),
                    @JsonProperty("channel") val channel: Channel = Channel()
    ) : Serializable

    /**
     * Defaults of -1 for status and roomId sit outside any real id when the object is built
     * without arguments.
     */
    data class Join(@JsonProperty("status") val status: Int = -1,
                    @JsonProperty("channel_id") val channelId: String = "",
                    @JsonProperty("token") val token: String = "",
                    @JsonProperty("room_id") val roomId: Int = -1
    ) : Serializable

    data class Channel(@JsonProperty("rooms") val rooms: List<Room> = listOf(),
                       @JsonProperty("id") val id: String = "",
                       @JsonProperty("token") val token: String? = ""
    ) : Serializable

    /**
     * Unlike the other classes, Room gives no defaults, so every parameter must be supplied.
     */
    data class Room(@JsonProperty("status") val status: Int,
                    @Role.Type @JsonProperty("role") val role: String,
                    @JsonProperty("room_id") val roomId: Int
    ) : Serializable

    data class Stream(@JsonProperty("stream") val stream: String = "",
                      @JsonProperty("connect_key") val connectKey: String = "",
                      @JsonProperty("publish_url") val publishUrl: String = ""
    ) : Serializable

    data class Token(@JsonProperty("token") val value: String = "") : Serializable

    /**
     * isSelected is the only mutable field and carries no JSON key.
     */
    data class User(@JsonProperty("is_official") val _isOfficial: String = "",
                    @JsonProperty("description") val description: String = "",
                    @JsonProperty("room_name") val roomName: String = "",
                    @JsonProperty("room_id") val roomId: Int = -1,
                    @JsonProperty("image") val image: String = "",
                    @JsonProperty("is_online") val _isOnline: String = "",
                    @JsonProperty("room_level") val roomLevel: Int = 0,
                    @JsonProperty("league_label") val leagueLabel: String = "",
                    @JsonProperty("genre_name") val genreName: String = "",
                    @JsonProperty("follower_num") val followerNum: Int = 0,
                    var isSelected: Boolean = false
    ) : Serializable {
        /**
         * A followerNum of 0 or any negative number gives true.
         */
        val isHideFollowerNum: Boolean
            get() = this.followerNum <= 0

        /**
         * Only the exact string "1" is official, so "true", "0" or "" all give false.
         */
        val isOfficial: Boolean
            get() = this._isOfficial.equals("1")

        val isOnline: Boolean
            get() = this._isOnline.equals("1")
    }
}
