/*
 * Maps gift_id and free_num; freeNum is a var, so it can change after parsing.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class UserGift(
        @JsonProperty("gift_id")
        val giftId: Int,
        @JsonProperty("free_num")
        var freeNum: Int
) : Serializable
