// Local stand-in for the app's server: the trophies and medals of rooms and users (/api/rooms/{id}/trophies, /api/room/medals, /api/user/medals), won in ended events, and a room's weekly grade (/api/room_grade) and its owner's monthly report (/api/show_rank/monthly_report).
package standin.server

import standin.server.StandInServer.Reply
import standin.server.StandInServer.Request
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters

/**
 * A room wins an ended event it took part in when it received the most gift points of the event's rooms (more
 * than none); the win is its trophy and its medal. A user earns a medal in an ended event when they gave a room of
 * the event the most points of all its givers. A room's grade for the week is the highest of [GRADES] whose lower limit
 * the gift points it received since Monday reach.
 */
class RoomAwards(private val server: StandInServer) {

    private val state get() = server.state

    private fun error(status: Int, message: String) =
        Reply(status, mapOf("errors" to listOf(mapOf("error_user_msg" to message, "message" to message, "code" to status))))

    private fun ended() = state.events.values.filter { it.endedAt < System.currentTimeMillis() / 1000 }.sortedByDescending { it.endedAt }

    /** Gift points given in [room], by giver. */
    private fun givers(room: Room) = room.gifts.groupBy { it["user_id"] as Int }
        .mapValues { (_, gifts) -> gifts.sumOf { state.gifts.getValue(it["gift_id"] as Int).point * (it["num"] as Int) } }

    private fun winner(event: Event) = event.rooms.map { state.rooms.getValue(it) }.map { it to givers(it).values.sum() }
        .filter { it.second > 0 }.maxByOrNull { it.second }?.first

    private fun medal(event: Event, name: String) = mapOf("medal_id" to event.id, "medal_name" to name, "displayed" to 1,
        "description" to "$name of ${event.name}", "image_url" to "${server.baseUrl}img/medal/${event.id}.png", "event_name" to event.name)

    /** 20 trophies a page, newest first. */
    fun trophies(r: Request): Reply {
        val room = state.rooms[r.segment(3)] ?: return error(404, "This room does not exist")
        val won = ended().filter { winner(it) === room }
        val page = r.params["page"]?.toIntOrNull() ?: 1
        val last = maxOf(1, (won.size + PAGE - 1) / PAGE)
        return Reply(200, mapOf("total_entries" to won.size, "first_page" to 1, "last_page" to last, "current_page" to page,
            "previous_page" to (page - 1).takeIf { it >= 1 }, "next_page" to (page + 1).takeIf { it <= last },
            "trophies" to won.drop((page - 1) * PAGE).take(PAGE).map { mapOf("room_trophy_id" to it.id,
                "image_url" to "${server.baseUrl}img/trophy/${it.id}.png", "text" to "Winner of ${it.name}", "awarded_at" to it.endedAt) }))
    }

    fun roomMedals(r: Request): Reply {
        val room = state.rooms[r.int("room_id")] ?: return error(404, "This room does not exist")
        val medals = medals(room)
        return Reply(200, mapOf("wearing_medals" to medals.take(1), "medal_list" to medals))
    }

    /** The medals of the events [room] won, newest first; the newest is the one it wears (its profile's displayed medal). */
    fun medals(room: Room) = ended().filter { winner(it) === room }.map { medal(it, "Winner") }

    fun userMedals(r: Request): Reply {
        val user = state.users[r.int("user_id")] ?: return error(404, "This user does not exist")
        val medals = ended().filter { event -> event.rooms.any { givers(state.rooms.getValue(it)).maxByOrNull { g -> g.value }?.key == user.id } }
            .map { medal(it, "Top supporter") }
        return Reply(200, mapOf("wearing_medals" to medals.take(1), "medal_list" to medals))
    }

    fun roomGrade(r: Request): Reply {
        val room = state.rooms[r.int("room_id")] ?: return error(404, "This room does not exist")
        val monday = monday()
        val score = score(room)
        val current = GRADES.indexOfLast { score >= it.second }
        fun diff(i: Int) = (i - current).let { if (it > 0) "+$it" else if (it == 0) "±0" else "$it" }
        fun image(i: Int) = "${server.baseUrl}img/grade/${GRADES[i].first}.png"
        return Reply(200, mapOf("current_room_grade_id" to current + 1, "room_grade_name" to GRADES[current].first, "image_url" to image(current),
            "frame_image_url" to image(current), "score" to score, "aggregation_status" to 1, "is_displayed" to true, "is_real_time" to true,
            "remaining_seconds" to monday.plusWeeks(1).toEpochSecond() - System.currentTimeMillis() / 1000,
            "room_grade_list" to GRADES.indices.map { mapOf("room_grade_id" to it + 1, "room_grade_name" to GRADES[it].first, "color" to GRADES[it].third, "room_grade_diff_label" to diff(it)) },
            "room_grade_border_list" to (current + 1 until GRADES.size).map { mapOf("border_num" to it - current, "lower_limit_score" to GRADES[it].second) }))
    }

    private fun monday() = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay(ZoneId.systemDefault())

    /** The gift points the room was given this week (from Monday). */
    private fun score(room: Room) = room.gifts.filter { (it["created_at"] as Number).toLong() >= monday().toEpochSecond() }
        .sumOf { state.gifts.getValue(it["gift_id"] as Int).point * (it["num"] as Int) }

    /** The owner's report of last month: the gift points the room was given then and the grade those points reach. */
    fun monthlyReport(room: Room): Reply {
        val month = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault())
        val points = room.gifts.filter { (it["created_at"] as Number).toLong() in month.minusMonths(1).toEpochSecond() until month.toEpochSecond() }
            .sumOf { state.gifts.getValue(it["gift_id"] as Int).point * (it["num"] as Int) }
        val grade = GRADES.indexOfLast { points >= it.second }
        return Reply(200, mapOf("result_message" to "${room.name}: grade ${GRADES[grade].first} last month", "show_rank_subdivided" to GRADES[grade].first,
            "lastMonthPoint" to points, "league_id" to grade + 1, "league_label_url" to "${server.baseUrl}img/grade/${GRADES[grade].first}.png"))
    }

    /** The name of the room's grade this week (its league, on a user's card). */
    fun gradeName(room: Room) = score(room).let { score -> GRADES[GRADES.indexOfLast { score >= it.second }].first }

    companion object {
        const val PAGE = 20
        /** The grades, lowest first, with the weekly points each begins at and its colour on the meter. */
        val GRADES = listOf(Triple("C", 0, "#9E9E9E"), Triple("B", 100, "#4CAF50"), Triple("A", 500, "#2196F3"), Triple("S", 2000, "#FF9800"))
    }
}
