// Local stand-in for the app's server: a room's active fans (/api/active_fan/*), counted from the comments and gifts each user posted in the room in a month.
package standin.server

import standin.server.StandInServer.Reply
import standin.server.StandInServer.Request
import java.time.Instant
import java.time.YearMonth
import java.time.ZoneId

/**
 * A user is an active fan of a room in a month once they commented or gave a gift there in it; their level is the
 * number of those posts, and one more once they gave a paid gift (the boost), up to [MAX_LEVEL]; the room's fan
 * power is the sum of its fans' levels. The month is the `ym` parameter (yyyyMM), this month when it is left out.
 * Only the room's owner names its fans.
 */
class ActiveFans(private val server: StandInServer) {

    /** Room id to the name its owner gave the room's fans. */
    private val fanNames = HashMap<Int, String>()

    private val state get() = server.state

    private fun Request.room() = state.rooms[int("room_id")]

    private fun error(status: Int, message: String) =
        Reply(status, mapOf("errors" to listOf(mapOf("error_user_msg" to message, "message" to message, "code" to status))))

    private fun month(r: Request): YearMonth = r.params["ym"]?.toIntOrNull()?.let { YearMonth.of(it / 100, it % 100) } ?: YearMonth.now()

    /** The room's comments and gifts posted in the month. */
    private fun posts(room: Room, month: YearMonth) = (room.comments + room.gifts)
        .filter { YearMonth.from(Instant.ofEpochSecond((it["created_at"] as Number).toLong()).atZone(ZoneId.systemDefault())) == month }

    /** A user's level from their posts of the month: one a post, one more (the boost) once they gave a paid gift. */
    private fun level(posts: List<Map<String, Any?>>) = (posts.size + if (posts.any { it["gift_type"] == 1 }) 1 else 0).coerceAtMost(MAX_LEVEL)

    /** The room's fans in the month, highest level first, as user id to level. */
    private fun levels(room: Room, month: YearMonth): List<Pair<Int, Int>> = posts(room, month)
        .groupBy { it["user_id"] as Int }.map { (id, posts) -> id to level(posts) }
        .sortedByDescending { it.second }

    private fun userJson(id: Int, level: Int) = state.users.getValue(id).let {
        mapOf("user_id" to id, "user_name" to it.name, "avatar_id" to it.avatarId, "level" to level, "title_id" to level / TITLE_STEP)
    }

    fun room(r: Request): Reply {
        val room = r.room() ?: return error(404, "This room does not exist")
        val fans = levels(room, month(r))
        return Reply(200, mapOf("total_user_count" to fans.size, "fan_power" to fans.sumOf { it.second },
            "fan_name" to fanNames[room.id].orEmpty(), "is_excluded" to false, "title_image_base_url" to "${server.baseUrl}img/active_fan/title/",
            "level_image_base_url" to "${server.baseUrl}img/active_fan/level/", "image_version" to 1))
    }

    /** A page of the month's fans: [limit] of them from [offset]. */
    fun users(r: Request): Reply {
        val room = r.room() ?: return error(404, "This room does not exist")
        val fans = levels(room, month(r))
        val page = fans.drop(r.int("offset")).let { if (r.params["limit"] != null) it.take(r.int("limit")) else it }
        return Reply(200, mapOf("total_user_count" to fans.size, "users" to page.map { (id, level) -> userJson(id, level) },
            "fan_name" to fanNames[room.id].orEmpty()))
    }

    /** One user's level in the room this month; 0 for a user who posted nothing there. */
    fun user(r: Request): Reply {
        val room = r.room() ?: return error(404, "This room does not exist")
        val id = r.int("user_id").takeIf { it in state.users } ?: return error(404, "This user does not exist")
        return Reply(200, userJson(id, levels(room, month(r)).firstOrNull { it.first == id }?.second ?: 0))
    }

    /** What the user needs for their next level: one more post ([bonus] false), or the boost of a paid gift ([bonus] true). */
    fun nextLevel(r: Request, bonus: Boolean): Reply {
        val room = r.room() ?: return error(404, "This room does not exist")
        val id = r.int("user_id").takeIf { it in state.users } ?: return error(404, "This user does not exist")
        val mine = posts(room, month(r)).filter { it["user_id"] == id }
        val level = if (mine.isEmpty()) 0 else level(mine)
        val paid = mine.count { it["gift_type"] == 1 }
        if (bonus && paid > 0) return error(404, "The boost of this month is used")
        val condition = if (bonus) mapOf("label" to "Send a paid gift", "condition_details" to listOf(mapOf("goal" to 1, "value" to paid, "unit" to "gifts", "label" to "Paid gifts")))
            else mapOf("label" to "Post in the room", "condition_details" to listOf(mapOf("goal" to level + 1, "value" to mine.size, "unit" to "posts", "label" to "Comments and gifts")))
        return Reply(200, mapOf("level" to level, "title_id" to level / TITLE_STEP,
            "next_level" to if (level < MAX_LEVEL) mapOf("level" to level + 1, "conditions" to listOf(condition)) else null))
    }

    fun fanName(r: Request): Reply {
        val user = r.user ?: return error(401, "Please log in")
        val room = r.room() ?: return error(404, "This room does not exist")
        if (room.owner !== user) return error(403, "You are not the owner of this room")
        val name = r.params["fan_name"].orEmpty().trim()
        if (name.isEmpty()) fanNames.remove(room.id) else fanNames[room.id] = name
        return Reply(200, mapOf("ok" to true))
    }

    companion object {
        const val MAX_LEVEL = 10
        const val TITLE_STEP = 5
    }
}
