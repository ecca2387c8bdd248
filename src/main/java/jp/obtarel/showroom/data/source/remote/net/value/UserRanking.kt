package jp.obtarel.showroom.data.source.remote.net.value

import java.io.Serializable

import vl.c_2

/**
 * Keys come from the short c_2 names; avatarImage has no key and defaults to an empty string.
 */
data class UserRanking(
    @c_2("uid")
    val userId: Int,

    @c_2("ac")
    val name: String,

    @c_2("av")
    val avatarId: Int,

    @c_2("r")
    val rank: Int,

    @c_2("gp")
    val giftPoint: Int,

    @c_2("cl")
    val classLevel: Int,

    @c_2("cifn")
    val classImageFileName: String,

    @c_2("cbisc")
    val classBorderImageStartColor: String,

    @c_2("cbiec")
    val classBorderImageEndColor: String,
    val avatarImage: String = ""
) : Serializable
