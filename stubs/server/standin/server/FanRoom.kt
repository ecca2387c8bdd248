// Local stand-in for the app's server: the fan rooms (/fan_room/*, listed by /api/talk/talks), each room's talk list, its owner's online state and the pushes of new and deleted posts.
package standin.server

import standin.server.StandInServer.Reply
import standin.server.StandInServer.Request

/**
 * A fan room is open for every room of [StandInServer.state]; its posts live here, newest last. Posts go
 * out on the push socket under the key `fanroom-<room id>`: a new post as t 200, a deleted one as t 202,
 * and the owner coming online or going offline as t 201 with pt "4" or "5".
 */
class FanRoom(private val server: StandInServer) {

    private class Talk(val id: Long, val roomId: Int, val user: User, val type: String, val text: String, val media: String, val ts: Long) {
        val reportedBy = HashSet<Int>()
    }

    private val talks = ArrayList<Talk>()
    private val ownersOnline = HashSet<Int>()
    private var nextId = 1L

    private val state get() = server.state

    private fun key(roomId: Int) = "fanroom-$roomId"

    private fun Request.room() = state.rooms[int("room_id")]

    private fun ok(vararg fields: Pair<String, Any?>) = Reply(200, mapOf(*fields))

    private fun error(status: Int, message: String) =
        Reply(status, mapOf("errors" to listOf(mapOf("error_user_msg" to message, "message" to message, "code" to status))))

    private fun json(talk: Talk, viewer: User?, room: Room) = mapOf(
        "t" to 200, "id" to talk.id, "ts" to talk.ts.toString(), "pt" to talk.type, "s" to talk.text, "m" to talk.media,
        "u" to talk.user.id.toString(), "n" to talk.user.name, "i" to "${server.baseUrl}img/avatar/${talk.user.avatarId}.png",
        "ro" to if (talk.user === room.owner) 1 else 0, "repo" to if (viewer != null && viewer.id in talk.reportedBy) 1 else 0,
    )

    fun roomData(r: Request): Reply {
        val room = r.room() ?: return error(404, "This room does not exist")
        return ok(
            "room_id" to room.id, "room_name" to room.name, "talk_name" to "${room.name} fan room", "community_description" to room.description,
            "bcsvr_host" to "127.0.0.1", "bcsvr_port" to server.push.port, "bcsvr_key" to key(room.id),
            "online_status" to (room.id in ownersOnline), "is_fan" to (r.user != null && r.user.id in room.followers), "is_live" to room.onAir,
            "image_m" to "${server.baseUrl}img/room/${room.id}.png", "room_url_key" to room.urlKey,
            "share_url" to "${server.baseUrl}${room.urlKey}", "share_text" to room.name,
        )
    }

    /** The room's posts newest first, 20 a page; last_chat_id asks for those before it. */
    fun talkList(r: Request): Reply {
        val room = r.room() ?: return error(404, "This room does not exist")
        val before = r.params["last_chat_id"]?.toLongOrNull() ?: Long.MAX_VALUE
        return Reply(200, talks.filter { it.roomId == room.id && it.id < before }.asReversed().take(20).map { json(it, r.user, room) })
    }

    fun postTalk(r: Request): Reply {
        val message = r.params["msg"].orEmpty()
        if (message.isEmpty()) return ok("error" to "Enter a message", "msg" to "Enter a message")
        return post(r, "1", message, "")?.let { ok("id" to it.id.toString()) } ?: error(401, "Please log in")
    }

    /** An image or voice; only the owner posts them. The upload itself is not kept. */
    fun postMedia(r: Request, type: String): Reply {
        val room = r.room() ?: return error(404, "This room does not exist")
        if (r.user == null) return error(401, "Please log in")
        if (room.owner !== r.user) return error(403, "Only the owner posts pictures and voices")
        val talk = post(r, type, "", "${server.baseUrl}fan_room/${room.id}/${nextId}." + if (type == "2") "jpg" else "aac")
        return ok("message" to "ok", "id" to talk?.id)
    }

    private fun post(r: Request, type: String, text: String, media: String): Talk? {
        val room = r.room() ?: return null
        val user = r.user ?: return null
        val talk = Talk(nextId++, room.id, user, type, text, media, System.currentTimeMillis() / 1000)
        talks += talk
        server.push.send(key(room.id), mapper.writeValueAsString(json(talk, null, room)))
        return talk
    }

    /** The poster or the room's owner deletes a post. */
    fun delete(r: Request): Reply {
        val room = r.room() ?: return error(404, "This room does not exist")
        val user = r.user ?: return error(401, "Please log in")
        val talk = talks.firstOrNull { it.roomId == room.id && it.id == r.params["chat_id"]?.toLongOrNull() } ?: return error(404, "No such post")
        if (talk.user !== user && room.owner !== user) return error(403, "You cannot delete this post")
        talks -= talk
        server.push.send(key(room.id), mapper.writeValueAsString(mapOf("t" to 202, "id" to talk.id)))
        return ok("room_id" to room.id.toString(), "chat_id" to talk.id.toString())
    }

    fun badReport(r: Request): Reply {
        val room = r.room() ?: return error(404, "This room does not exist")
        val user = r.user ?: return error(401, "Please log in")
        val talk = talks.firstOrNull { it.roomId == room.id && it.id == r.params["chat_id"]?.toLongOrNull() } ?: return error(404, "No such post")
        talk.reportedBy += user.id
        return ok("room_id" to room.id.toString(), "chat_id" to talk.id.toString(), "user_id" to user.id.toString())
    }

    /** The room's fan room as a cell of the talk list (/api/talk/talks). */
    fun talkCell(room: Room, viewer: User?) = mapOf("cell_type" to 200, "room_id" to room.id, "name" to room.name, "image" to "${server.baseUrl}img/room/${room.id}.png",
        "is_follow" to (viewer != null && viewer.id in room.followers), "is_online" to (room.id in ownersOnline), "follower_num" to room.followers.size)

    /** The calling owner's fan room goes online or offline; a caller with no room changes nothing. */
    fun ownerOnline(r: Request, online: Boolean): Reply {
        val user = r.user ?: return error(401, "Please log in")
        state.rooms.values.firstOrNull { it.owner === user }?.let { room ->
            if (if (online) ownersOnline.add(room.id) else ownersOnline.remove(room.id)) {
                server.push.send(key(room.id), mapper.writeValueAsString(mapOf("t" to 201, "pt" to if (online) "4" else "5")))
            }
        }
        return ok("message" to "ok")
    }

    private companion object {
        val mapper = com.fasterxml.jackson.databind.ObjectMapper()
    }
}
