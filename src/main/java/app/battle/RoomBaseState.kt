/*
 * Room facts that every room state shares: identity, ownership, live status and whether this
 * device is streaming, with defaulted login user and restriction.
 */
package app.battle

import roommodel.LoginUser
import restriction.ViewingRestriction

data class RoomBaseState(
    val roomId: Int,
    val roomName: String,
    val isOwner: Boolean,
    val loginUser: LoginUser = LoginUser.default,
    val isOnLive: Boolean,
    val isStreamingFromThisDevice: Boolean,
    /** 視聴制限フラグ */
    val viewingRestrictionStatus: ViewingRestriction = ViewingRestriction.NOT_DEFINED,
)
