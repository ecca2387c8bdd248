/*
 * Adapts the callback-based SocketConnection to a cold Flow of LiveStateEvent. Each collection
 * opens its own connection on the IO dispatcher, and every incoming payload goes through
 * WebSocketMessageParser before it is emitted.
 */
package app.remote

import app.api.ChatServerConnector
import app.api.LiveStateEvent
import app.net.SocketConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

class PreviewBcsvrNetworkDataSource : ChatServerConnector {
    /**
     * Streams parsed messages from the broadcast server; the connection is closed once collection stops.
     */
    override fun connectChatServer(
        host: String,
        port: Int,
        bcsvrKey: String,
    ): Flow<LiveStateEvent> = callbackFlow {
        val connection = SocketConnection(host, port, bcsvrKey)
        // The listener is set before open so that messages arriving right after opening reach the
        // flow; payloads the parser maps to null are skipped.
        connection.setMessageListener { payload ->
            WebSocketMessageParser.parseMessage(payload!!)?.let(::trySend)
        }
        connection.open()
        awaitClose {
            connection.close()
        }
    }.flowOn(Dispatchers.IO)
}
