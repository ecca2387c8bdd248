package jp.obtarel.showroom.data.source.remote.net.value

import java.io.Serializable

import com.google.gson.annotations.SerializedName
/**
 * Keys come from the short SerializedName names; avatarImage has no key and defaults to an empty string.
 */
data class UserRanking(
    @SerializedName("uid")
    val userId: Int,

    @SerializedName("ac")
    val name: String,

    @SerializedName("av")
    val avatarId: Int,

    @SerializedName("r")
    val rank: Int,

    @SerializedName("gp")
    val giftPoint: Int,

    @SerializedName("cl")
    val classLevel: Int,

    @SerializedName("cifn")
    val classImageFileName: String,

    @SerializedName("cbisc")
    val classBorderImageStartColor: String,

    @SerializedName("cbiec")
    val classBorderImageEndColor: String,
    val avatarImage: String = ""
) : Serializable
