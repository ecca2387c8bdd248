// Local stand-in for the app's live push server (BCSVR): a line socket where clients send "SUB\t<key>" and get "MSG\t<key>\t<json>".
package standin.server

import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

class PushSocket {
    private val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    private val subscribers = ConcurrentHashMap<String, MutableSet<PrintWriter>>()

    val port: Int get() = server.localPort

    fun start() {
        thread(isDaemon = true, name = "stand-in bcsvr") {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { serve(socket) }
            }
        }
    }

    /** Subscribes the client to each key it names; PING and other lines need no answer. */
    private fun serve(socket: Socket) {
        val out = PrintWriter(OutputStreamWriter(socket.getOutputStream(), Charsets.UTF_8), true)
        try {
            socket.getInputStream().bufferedReader(Charsets.UTF_8).forEachLine { line ->
                if (line.startsWith("SUB\t")) {
                    subscribers.getOrPut(line.substring(4).trim()) { ConcurrentHashMap.newKeySet() }.add(out)
                }
            }
        } catch (e: java.io.IOException) {
            // the client went away
        } finally {
            subscribers.values.forEach { it.remove(out) }
            socket.close()
        }
    }

    fun send(key: String, json: String) {
        subscribers[key]?.forEach { synchronized(it) { it.println("MSG\t$key\t$json") } }
    }

    fun stop() = server.close()
}
