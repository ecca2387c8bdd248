// Local stand-in for the app's server: a user's settings, the question before paid gifts (/api/user/update_gift_use_flg) and the settings of the device an owner broadcasts from (/api/live/device_broadcast_setting).
package standin.server

import standin.server.StandInServer.Reply
import standin.server.StandInServer.Request

/**
 * A user who confirms paid gifts ([User.confirmsPaidGifts], in current_user) is asked before paid gifts take their gold;
 * the gift-use flag 1 set to 1 ("don't ask again") turns that off, set to 0 on. A room owner's device gets the flips
 * that its camera picture needs, from [StandInState.deviceFlips] by the maker and model it sends.
 */
class UserSettings(private val server: StandInServer) {

    fun giftUseFlag(r: Request): Reply {
        val user = r.user ?: return server.error(401, "Please log in")
        if (r.int("type") != 1) return server.error(400, "No such gift-use flag")
        user.confirmsPaidGifts = r.int("flg") == 0
        return Reply(200, mapOf("ok" to true))
    }

    fun deviceBroadcastSetting(r: Request): Reply {
        val user = r.user ?: return server.error(401, "Please log in")
        if (server.state.rooms.values.none { it.owner === user }) return server.error(403, "You have no room")
        val (horizontal, vertical) = server.state.deviceFlips["${r.params["manufacturer"]} ${r.params["model"]}"] ?: (false to false)
        return Reply(200, mapOf("renderer_configuration" to mapOf("broadcast_flip_horizontal" to horizontal, "broadcast_flip_vertical" to vertical)))
    }
}
