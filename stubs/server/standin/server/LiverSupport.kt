// Local stand-in for the app's server: a liver's support gauge (/support/*), filled by the gift points the room receives.
package standin.server

import standin.server.StandInServer.Reply
import standin.server.StandInServer.Request

/**
 * The support goals the room owners have set ([goals], seeded in code: room 101 only). A gauge counts every gift
 * point its room has received against its goal; its supporters are the room's gift givers by the points they gave.
 */
class LiverSupport {
    class Goal(val id: Int, val title: String, val goalPoint: Int)

    /** Room id to its support goal. */
    val goals = hashMapOf(101 to Goal(1, "A new costume for the anniversary live", 500))

    /** [givers] are the room's gift givers, highest first, as maps with user_id, name, avatar_id, rank and point. */
    fun supportJson(roomId: Int, givers: List<Map<String, Any?>>): Map<String, Any?>? = goals[roomId]?.let { goal ->
        val point = givers.sumOf { it["point"] as Int }
        mapOf("support_id" to goal.id, "title" to goal.title, "goal_point" to goal.goalPoint, "current_point" to point,
            "is_achieved" to (point >= goal.goalPoint), "next_level" to 0, "support_users" to givers.map(::supporter))
    }

    /** The supporters of the room's gauge [support_id], with the asking user's own entry. */
    fun supportUsers(r: Request, givers: List<Map<String, Any?>>): Reply {
        val goal = goals[r.params["room_id"]?.toIntOrNull()]?.takeIf { it.id == r.params["support_id"]?.toIntOrNull() }
            ?: return Reply(404, mapOf("errors" to listOf(mapOf("error_user_msg" to "This support does not exist", "message" to "This support does not exist", "code" to 404))))
        val me = givers.firstOrNull { it["user_id"] == r.user?.id }?.let(::supporter)
        return Reply(200, mapOf("support_id" to goal.id, "support_users" to givers.map(::supporter), "me" to me, "my_point" to (me?.get("point") ?: 0)))
    }

    private fun supporter(giver: Map<String, Any?>) = mapOf("user_id" to giver["user_id"], "name" to giver["name"],
        "avatar_id" to giver["avatar_id"], "point" to giver["point"], "order" to giver["rank"])
}
