/*
 * Holds one user's rank entry, which Gson maps from short JSON keys.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.google.gson.annotations.SerializedName

data class UserRank(
    @field:SerializedName("uid") val userId: Int,
    @field:SerializedName("gp") val giftPoint: Int,
    @field:SerializedName("r") val rank: Int,
    @field:SerializedName("au") val avatarUrl: String
)
