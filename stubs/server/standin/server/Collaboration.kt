// Local stand-in for the app's server: co-host collaboration (/api/collaboration_broadcast/*) and collaboration battles (/api/collaboration_battle/*) between the rooms' owners, with their live socket frames (types 22 to 27) and each battle's result once it has run out.
package standin.server

import standin.server.StandInServer.Reply
import standin.server.StandInServer.Request

/**
 * An owner invites another room (an application); the invited room's owner sees it in the received
 * list and accepts it, which makes the two rooms partners on one TRTC room. A pending application
 * expires after ten minutes. A battle invite goes from a room to its partner, which accepts or
 * rejects it; the inviter may withdraw it first.
 */
class Collaboration(private val server: StandInServer) {

    private class Invite(val id: Int, val from: Room, val to: Room, val at: Long) {
        var status = PENDING
        /** The accepted collaboration has ended: an owner's TRTC left its room. */
        var ended = false
    }

    private class BattleInvite(val id: Int, val from: Room, val to: Room, val seconds: Int, val type: Int) {
        var answered = false
    }

    /** A running or ended battle: the two rooms, its end (seconds), its type and each room's givers' points. */
    private class Battle(val id: Int, val rooms: List<Room>, val endAt: Long, val type: Int) {
        val points = rooms.associateWith { LinkedHashMap<User, Long>() }
    }

    private val invites = ArrayList<Invite>()
    private val battles = ArrayList<Battle>()
    private val mapper = com.fasterxml.jackson.databind.ObjectMapper()

    /** Sends a frame to the viewers of [room] on the live socket. */
    private fun push(room: Room, vararg fields: Pair<String, Any?>) = server.push.send(room.bcsvrKey, mapper.writeValueAsString(mapOf(*fields)))
    private val battleInvites = ArrayList<BattleInvite>()
    private var nextId = 1

    private val state get() = server.state

    // TRTC tells the server when an owner disconnects from the collaboration's TRTC room (the accept's trtc_room_id) or
    // from either linked room's own TRTC room (the origin endpoint's): the collaboration ends, and both rooms' viewers
    // are told (28)
    init {
        com.tencent.trtc.TRTCCloud.otherRoomDisconnected = java.util.function.Consumer { param ->
            val trtcRoomId = mapper.readTree(param).path("strRoomId").asText()
            synchronized(state) {
                invites.lastOrNull { it.status == ACCEPTED && !it.ended && trtcRoomId in listOf("collab-${it.id}", "room-${it.from.id}", "room-${it.to.id}") }?.let { invite ->
                    invite.ended = true
                    listOf(invite.from, invite.to).forEach { push(it, "t" to 28) }
                }
            }
        }
    }

    private fun now() = System.currentTimeMillis() / 1000

    private fun ok(vararg fields: Pair<String, Any?>) = Reply(200, mapOf(*fields))

    private fun error(status: Int, message: String) =
        Reply(status, mapOf("errors" to listOf(mapOf("error_user_msg" to message, "message" to message, "code" to status))))

    /** The caller's own room, or the error reply to send instead. */
    private fun own(r: Request): Pair<Room?, Reply?> {
        val user = r.user ?: return null to error(401, "Please log in")
        return (state.rooms.values.firstOrNull { it.owner === user } ?: return null to error(403, "You have no room")) to null
    }

    private fun statusOf(invite: Invite) =
        if (invite.status == PENDING && now() >= invite.at + EXPIRY) OUT_OF_DATE else invite.status

    private fun roomJson(room: Room, invite: Invite? = null) = mapOf(
        "room_id" to room.id, "room_name" to room.name, "room_image" to "${server.baseUrl}img/room/${room.id}.png",
        "is_online" to room.onAir, "show_grade_name" to "C", "follower_num" to room.followers.size, "genre_name" to room.genreName,
        "under_18_room_regulation_status" to room.regulation, "collaboration_broadcast_invite_id" to (invite?.id ?: 0),
        "is_collaboration_enabled" to true,
    )

    fun recommendRooms(r: Request): Reply {
        val (mine, fail) = own(r)
        return fail ?: Reply(200, state.rooms.values.filter { it !== mine && it.onAir }.map { roomJson(it) })
    }

    fun invitableRooms(r: Request): Reply {
        val (mine, fail) = own(r)
        val word = r.params["word"].orEmpty()
        return fail ?: Reply(200, state.rooms.values.filter { it !== mine && it.name.contains(word, ignoreCase = true) }
            .drop(r.int("offset")).take(r.params["limit"]?.toIntOrNull() ?: Int.MAX_VALUE).map { roomJson(it) })
    }

    fun inviteList(r: Request): Reply {
        val (mine, fail) = own(r)
        return fail ?: Reply(200, invites.filter { it.from === mine }.asReversed().map {
            roomJson(it.to, it) + mapOf("invite_list_status" to statusOf(it), "expires_at" to it.at + EXPIRY, "display_date" to "")
        })
    }

    fun receivedList(r: Request): Reply {
        val (mine, fail) = own(r)
        return fail ?: Reply(200, invites.filter { it.to === mine && statusOf(it) == PENDING }.asReversed().map { roomJson(it.from, it) + ("received_date" to "") })
    }

    fun roomInfo(r: Request): Reply {
        val room = state.rooms[r.segment(4)] ?: return error(404, "This room does not exist")
        return Reply(200, mapOf("room_id" to room.id, "room_name" to room.name, "room_url_key" to room.urlKey,
            "follower_num" to room.followers.size, "genre_name" to room.genreName, "room_image" to "${server.baseUrl}img/room/${room.id}.png",
            "is_follow_room" to (r.user?.id in room.followers)))
    }

    /** POST applies to room_id; DELETE withdraws the caller's pending application. */
    fun invite(r: Request): Reply {
        val (mine, fail) = own(r)
        if (fail != null) return fail
        if (r.method == "DELETE") {
            val invite = invites.firstOrNull { it.id == r.int("collaboration_broadcast_invite_id") && it.from === mine }
                ?: return error(404, "This request does not exist")
            invites.remove(invite)
            return ok()
        }
        val to = state.rooms[r.int("room_id")]?.takeIf { it !== mine } ?: return error(404, "This room does not exist")
        if (invites.any { it.from === mine && it.to === to && statusOf(it) == PENDING }) return error(400, "You have already applied to this room")
        invites += Invite(nextId++, mine!!, to, now())
        return ok()
    }

    fun accept(r: Request): Reply {
        val (mine, fail) = own(r)
        if (fail != null) return fail
        val invite = invites.firstOrNull { it.id == r.int("collaboration_broadcast_invite_id") && it.to === mine && statusOf(it) == PENDING }
            ?: return error(404, "This request does not exist")
        invite.status = ACCEPTED
        // each room's viewers learn that the partner has entered (25)
        push(invite.from, "t" to 25, "room_id" to invite.to.id)
        push(invite.to, "t" to 25, "room_id" to invite.from.id)
        return ok("trtc_room_id" to "collab-${invite.id}", "room_id" to invite.from.id)
    }

    /** A room's partner: the other room of its latest accepted application, until that collaboration ends. */
    fun partnerOf(room: Room) = invites.lastOrNull { it.status == ACCEPTED && !it.ended && (it.from === room || it.to === room) }
        ?.let { if (it.from === room) it.to else it.from }

    /** A room profile's collaboration_broadcast: whether the room is in a collaboration now, its partner, and whether its owner muted her. */
    fun broadcastOf(room: Room): Map<String, Any> = partnerOf(room).let {
        mapOf("is_collaboration_broadcast_now" to (it != null), "collaboration_room_id" to (it?.id ?: 0),
            "is_collaboration_room_muted" to (it != null && muted[room] === it))
    }

    /** POST invites the partner to a battle; DELETE withdraws the caller's unanswered invite. */
    fun battleInvite(r: Request): Reply {
        val (mine, fail) = own(r)
        if (fail != null) return fail
        if (r.method == "DELETE") {
            val invite = battleInvites.firstOrNull { it.id == r.int("collaboration_battle_invite_id") && it.from === mine && !it.answered }
                ?: return error(404, "This battle invite does not exist")
            battleInvites.remove(invite)
            return ok()
        }
        val to = state.rooms[r.int("invitee_room_id")]?.takeIf { it === partnerOf(mine!!) } ?: return error(400, "Battles are only with your collaboration partner")
        val invite = BattleInvite(nextId++, mine!!, to, r.int("battle_duration_seconds"), r.int("battle_type"))
        battleInvites += invite
        push(to, "t" to 22, "collaboration_battle_invite_id" to invite.id, "battle_duration_seconds" to invite.seconds, "battle_type" to invite.type)
        return ok("ok" to true, "collaboration_battle_invite_id" to invite.id)
    }

    /** Accepting or rejecting answers an invite made to the caller's room, once. */
    fun battleAnswer(r: Request): Reply {
        val (mine, fail) = own(r)
        if (fail != null) return fail
        val invite = battleInvites.firstOrNull { it.id == r.int("collaboration_battle_invite_id") && it.to === mine && !it.answered }
            ?: return error(404, "This battle invite does not exist")
        invite.answered = true
        if (r.path.endsWith("/reject")) {
            push(invite.from, "t" to 24, "collaboration_battle_invite_id" to invite.id)
        } else {
            // the battle starts in both rooms (23)
            val battle = Battle(nextId++, listOf(invite.from, invite.to), now() + invite.seconds, invite.type)
            battles += battle
            if (invite.type == FENDANO) battle.rooms.forEach { it.fendanoBattlesLeft-- }
            battle.rooms.forEach {
                push(it, "t" to 23, "collaboration_battle_session_id" to battle.id, "battle_end_at" to battle.endAt,
                    "battle_type" to invite.type, "fever_periods" to emptyList<Any>())
            }
        }
        return ok()
    }

    /** A gift to a room in a running battle adds its points there; both rooms get the new ranking (27). */
    fun onGift(room: Room, user: User, points: Long) {
        val battle = battles.lastOrNull { room in it.rooms && now() < it.endAt } ?: return
        battle.points.getValue(room).merge(user, points, Long::plus)
        battle.rooms.forEach { mine ->
            val other = battle.rooms.first { it !== mine }
            push(mine, "t" to 27, "erbp" to battle.points.getValue(mine).values.sum(), "orbp" to battle.points.getValue(other).values.sum(),
                "ur" to ranking(battle.points.getValue(mine)), "our" to ranking(battle.points.getValue(other)), "aura_level" to 0)
        }
    }

    private fun ranking(points: Map<User, Long>) = points.entries.sortedByDescending { it.value }.withIndex().map { (i, e) ->
        mapOf("uid" to e.key.id, "gp" to e.value, "r" to i + 1, "au" to "${server.baseUrl}img/avatar/${e.key.avatarId}.png")
    }

    /** The givers to one room of a battle, most points first (the VS tab of either room asks for either side). */
    fun battleUserRanking(r: Request): Reply {
        val battle = battles.firstOrNull { it.id == r.int("collaboration_battle_session_id") } ?: return error(404, "This battle does not exist")
        val room = battle.rooms.firstOrNull { it.id == r.int("room_id") } ?: return error(400, "This room is not in the battle")
        return ok("user_ranking" to givers(battle.points.getValue(room)))
    }

    private fun givers(points: Map<User, Long>) = points.entries.sortedByDescending { it.value }.withIndex().map { (i, e) ->
        mapOf("user_id" to e.key.id, "rank" to i + 1, "gift_point" to e.value, "user_name" to e.key.name,
            "avatar_image" to "${server.baseUrl}img/avatar/${e.key.avatarId}.png")
    }

    /**
     * The room's latest battle: while it runs, its figures so far as the current result; once it has run out, its
     * result as the previous one, with the break that follows it. A room that never battled has no battle.
     */
    fun battleInfo(r: Request): Reply {
        val room = state.rooms[r.int("room_id")] ?: return error(404, "This room does not exist")
        val battle = battles.lastOrNull { room in it.rooms } ?: return ok("is_collaboration_battle" to false)
        val mine = battle.points.getValue(room)
        val other = battle.points.getValue(battle.rooms.first { it !== room })
        val result = mapOf("is_win" to (mine.values.sum() > other.values.sum()), "entry_room_battle_point" to mine.values.sum(),
            "opponent_room_battle_point" to other.values.sum(), "user_ranking" to givers(mine), "opponent_user_ranking" to givers(other))
        val figures = if (now() < battle.endAt) {
            mapOf("is_collaboration_battle" to true, "collaboration_battle_session_id" to battle.id, "current_battle_result" to result)
        } else {
            mapOf("previous_collaboration_battle_session_id" to battle.id, "previous_battle_result" to result, "break_time_end_at" to battle.endAt + BREAK)
        }
        return Reply(200, figures + mapOf("battle_end_at" to battle.endAt, "battle_type" to battle.type, "aura_level" to 0, "fever_periods" to emptyList<Any>()))
    }

    /** Each room whose owner has muted her partner's sound, with that partner. */
    private val muted = HashMap<Room, Room>()

    /** The owner mutes (or unmutes) the partner's sound in their room, until she unmutes it; the room's viewers are told (26). */
    fun muteRoom(r: Request): Reply {
        val (mine, fail) = own(r)
        if (fail != null) return fail
        val partner = partnerOf(mine!!) ?: return error(400, "You are not in a collaboration")
        if (r.int("mute") == 1) muted[mine] = partner else muted.remove(mine)
        push(mine, "t" to 26, "is_muted" to (r.int("mute") == 1))
        return ok()
    }

    /** The Fendano battle button: shown (1) while the caller's room is in a collaboration and has Fendano battles left, else hidden (0). */
    fun fendanoStatus(r: Request): Reply {
        val (mine, fail) = own(r)
        return fail ?: ok("button_state" to if (partnerOf(mine!!) != null && mine.fendanoBattlesLeft > 0) 1 else 0,
            "self_remaining_battle_count" to mine.fendanoBattlesLeft)
    }

    private companion object {
        // invite_list_status: 1 pending, 2 accepted, 3 out of date
        const val PENDING = 1
        const val ACCEPTED = 2
        const val OUT_OF_DATE = 3
        const val EXPIRY = 600L
        // the rest after a battle before the next (seconds)
        const val BREAK = 60L
        // battle_type of a Fendano battle
        const val FENDANO = 1
    }
}
