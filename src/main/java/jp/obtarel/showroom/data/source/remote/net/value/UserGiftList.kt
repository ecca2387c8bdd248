/*
 * Holds the normal gift list and the enquete list, exposed as voting; each defaults to an empty
 * list.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class UserGiftList(@JsonProperty("normal") val normal: List<UserGift> = emptyList(),
                        @JsonProperty("enquete") val voting: List<UserGift> = emptyList()) : Serializable
