// Local stand-in for the comment-translation service (app/ellelor): its white list of rooms and its socket of translated comments. Translating is an outside service that is not rebuilt: a comment's "translation" is its own text.
package standin.server

import com.fasterxml.jackson.databind.ObjectMapper
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.CountDownLatch
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import standin.server.StandInServer.Reply
import standin.server.StandInServer.Request

/**
 * The app reaches the service at its API host: GET white_list lists the rooms with [Room.commentsTranslated] set, and the
 * socket is opened at the host's root with ?bcsvr_key=<the live's key>. The JDK's HTTP server can't switch a request to
 * WebSocket, so the API stand-in hands that request on to this server's socket (a Java-WebSocket server) by a redirect,
 * which OkHttp follows with the upgrade headers. Each comment posted in a white-listed room's live goes out to the sockets
 * of that live as a comment with cm_tr, its translation.
 */
class Translation(private val server: StandInServer) {
    private val mapper = ObjectMapper()
    private val started = CountDownLatch(1)

    private val sockets = object : WebSocketServer(InetSocketAddress(InetAddress.getByName(StandInServer.HOST), 0)) {
        override fun onStart() = started.countDown()

        /** A socket reads the live its query names. */
        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) =
            conn.setAttachment(URI(handshake.resourceDescriptor).rawQuery.orEmpty().split('&')
                .firstOrNull { it.startsWith("bcsvr_key=") }?.let { URLDecoder.decode(it.substringAfter('='), "UTF-8") })

        override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) = Unit

        override fun onMessage(conn: WebSocket, message: String) = Unit

        /** A socket's error closes it; one with no socket failed the start. */
        override fun onError(conn: WebSocket?, ex: Exception) {
            if (conn == null) started.countDown()
        }
    }

    fun start() {
        sockets.isReuseAddr = true
        sockets.isDaemon = true // as the push socket's threads: a stand-in left running keeps no JVM alive
        sockets.start()
        started.await()
    }

    fun stop() = sockets.stop(1000)

    fun whiteList(r: Request) = Reply(200, server.state.rooms.values.filter { it.commentsTranslated }.map { it.id })

    /** The socket's opening request, handed on to this server's socket. */
    fun handOn(r: Request): Reply = r.params["bcsvr_key"]?.let {
        Reply(307, null, mapOf("Location" to "http://${StandInServer.HOST}:${sockets.port}/?bcsvr_key=${URLEncoder.encode(it, "UTF-8")}"))
    } ?: server.error(404, "No such API: /")

    /** The open sockets that read the live of [bcsvrKey]. */
    fun readers(bcsvrKey: String): List<WebSocket> = sockets.connections.filter { it.getAttachment<String>() == bcsvrKey }

    /** A comment ([comment], as the push socket sends it) posted in [room]'s live: translated if the room is on the white list. */
    fun send(room: Room, comment: Map<String, Any?>) {
        if (!room.commentsTranslated) return
        val json = mapper.writeValueAsString(comment + ("cm_tr" to comment["cm"]))
        readers(room.bcsvrKey).forEach { it.send(json) }
    }
}
