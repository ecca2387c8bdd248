/*
 * Streams translated comments for a bcsvr key over a WebSocket and tracks each key's connection
 * state in one shared map. getCommentStream watches that key's state and lets only Disconnected
 * and Connecting through. Each such state opens a fresh socket through flatMapLatest, which
 * cancels the previous one. The socket listener writes Connected or Failed, or removes the key, in
 * the same map, and decoded messages go into a callbackFlow channel. getConnectionState reads the
 * map and markConnecting writes to it, so marking a failed key Connecting starts a new socket for
 * an active stream.
 */
package app.ellelor

import analytics.AppLogger
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.Comment
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.update
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class TranslatedCommentClient(
    private val urlProvider: ElleLorUrlProvider,
    private val okHttpClient: OkHttpClient,
    private val ioDispatcher: CoroutineDispatcher,
    private val mapper: ObjectMapper,
) {
    /**
     * Keyed by bcsvr key and shared by every stream and listener of this client; an absent key
     * reads as Disconnected in both readers.
     */
    private val states = MutableStateFlow<Map<String, ConnectionState>>(mapOf())

    fun getCommentStream(bcsvrKey: String): Flow<Comment> {
        // Trace: the map starts empty, so Disconnected is emitted and a socket opens; onOpen then
        // writes Connected, which the filter drops, so that socket is kept.
        return CommentStateFilterFlow(StateMapFlow(states, bcsvrKey))
            .flatMapLatest { state ->
                CommentSocketFlow(bcsvrKey)
                    .retry(5) { RetryDelay().onRetry(it) }
                    .catch { ErrorHandler(state, bcsvrKey).handle(it) }
                    .flowOn(ioDispatcher)
            }
    }

    /**
     * Unlike getCommentStream, this passes every state, including Connected and Failed.
     */
    fun getConnectionState(bcsvrKey: String): Flow<ConnectionState> {
        return ConnectionStateFlow(bcsvrKey)
    }

    /**
     * Connecting passes the comment-stream filter, so an active collector drops its current socket
     * and opens a new one.
     */
    fun markConnecting(bcsvrKey: String) {
        updateState(bcsvrKey, ConnectionState.Connecting)
    }

    sealed class ConnectionState {
        object Disconnected : ConnectionState()
        object Connected : ConnectionState()
        object Connecting : ConnectionState()
        data class Failed(val cause: Throwable) : ConnectionState()
    }

    private class CommentStateFilterFlow(
        private val upstream: Flow<ConnectionState>
    ) : Flow<ConnectionState> {
        override suspend fun collect(collector: FlowCollector<ConnectionState>) {
            // only forward when state is disconnected or connecting
            // otherwise, the comment stream flow will be cancelled when the state is connected and connection failed
            upstream.collect(FilterCollector(collector))
        }

        private class FilterCollector(
            private val collector: FlowCollector<ConnectionState>
        ) : FlowCollector<ConnectionState> {
            override suspend fun emit(value: ConnectionState) {
                when (value) {
                    is ConnectionState.Disconnected,
                    is ConnectionState.Connecting -> collector.emit(value)
                    else -> {}
                }
            }
        }
    }

    private class StateMapFlow(
        private val upstream: Flow<Map<String, ConnectionState>>,
        private val bcsvrKey: String
    ) : Flow<ConnectionState> {
        override suspend fun collect(collector: FlowCollector<ConnectionState>) {
            upstream.collect(StateMapCollector(collector, bcsvrKey))
        }

        private class StateMapCollector(
            private val collector: FlowCollector<ConnectionState>,
            private val bcsvrKey: String
        ) : FlowCollector<Map<String, ConnectionState>> {
            override suspend fun emit(value: Map<String, ConnectionState>) {
                // An absent key defaults to Disconnected; for example, the empty initial map
                // yields Disconnected and so a first connection attempt.
                val state = value[bcsvrKey] ?: ConnectionState.Disconnected
                collector.emit(state)
            }
        }
    }

    private inner class CommentSocketFlow(
        private val bcsvrKey: String,
    ) : Flow<Comment> {
        override suspend fun collect(collector: FlowCollector<Comment>) {
            callbackFlow<Comment> {
                // The key is interpolated into the query string as is, without URL encoding.
                val webSocket = okHttpClient.newWebSocket(
                    request = Request.Builder()
                        .url("${urlProvider.url()}?bcsvr_key=$bcsvrKey")
                        .build(),
                    listener = SocketListener(bcsvrKey, this)
                )

                // Suspends until the channel closes or the collector is cancelled, including by
                // flatMapLatest; the socket is then closed with normal code 1000.
                awaitClose(SocketCloser(webSocket))
            }.collect(collector)
        }

        private inner class SocketListener(
            private val bcsvrKey: String,
            private val channel: ProducerScope<Comment>
        ) : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                AppLogger.logInfo("[TranslatedCommentClient] onOpen response=$response")
                updateState(bcsvrKey, ConnectionState.Connected)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                AppLogger.logInfo("[TranslatedCommentClient] onMessage text: $text")
                // An exception here is thrown on OkHttp's listener thread, not into the flow
                // directly.
                val comment = mapper.readValue(text, Comment::class.java)
                // Blocks the socket thread while the channel buffer is full; a send to a closed
                // channel fails and the comment is only logged.
                channel.trySendBlocking(comment).onFailure {
                    AppLogger.logError(it)
                }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                AppLogger.logInfo("[TranslatedCommentClient] onClosed code=$code, reason=$reason")
                // the new map is built from the current snapshot inside the atomic update
                states.update { it.toMutableMap().apply { remove(bcsvrKey) } }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                AppLogger.logInfo("[TranslatedCommentClient] onFailure t=$t, code=${response?.code}")
                // A response with status 300 or above, such as a 404 handshake, becomes a
                // ServerException carrying that code; otherwise the throwable is used as is.
                val cause = if (response != null && response.code >= 300) {
                    ApiError.ServerException("server threw ${response.code} error.", response.code)
                } else {
                    t
                }
                updateState(bcsvrKey, ConnectionState.Failed(t))
                // Closing with a cause makes collection throw, which triggers the retry in
                // getCommentStream.
                channel.close(cause)
            }
        }

        /**
         * Serves as the awaitClose block, so the close call runs when the producer finishes.
         */
        private inner class SocketCloser(
            private val webSocket: WebSocket
        ) : () -> Unit {
            override fun invoke() {
                close()
            }

            fun close() {
                webSocket.close(1000, "close client")
            }
        }
    }

    private inner class ConnectionStateFlow(
        private val bcsvrKey: String
    ) : Flow<ConnectionState> {
        override suspend fun collect(collector: FlowCollector<ConnectionState>) {
            states.collect(ConnectionStateCollector(bcsvrKey, collector))
        }

        private inner class ConnectionStateCollector(
            private val bcsvrKey: String,
            private val collector: FlowCollector<ConnectionState>,
        ) : FlowCollector<Map<String, ConnectionState>> {
            override suspend fun emit(value: Map<String, ConnectionState>) {
                checkAndEmit(value)
            }

            private suspend fun checkAndEmit(value: Map<String, ConnectionState>) {
                // The map holds no null values, so after containsKey the !! always finds a value;
                // the result matches defaulting to Disconnected.
                if (value.containsKey(bcsvrKey)) {
                    collector.emit(value[bcsvrKey]!!)
                } else {
                    collector.emit(ConnectionState.Disconnected)
                }
            }
        }
    }

    private class RetryDelay {
        /**
         * Always returns true, so only the limit passed to retry ends retrying.
         */
        suspend fun onRetry(cause: Throwable): Boolean {
            AppLogger.logInfo("[TranslatedCommentClient] retry throwable=$cause")
            delay(1_000)
            return true
        }
    }

    /**
     * Failed is filtered out of the comment stream, so no new socket opens until the key becomes
     * Disconnected or Connecting.
     */
    private inner class ErrorHandler(private val state: ConnectionState, private val bcsvrKey: String) {
        suspend fun handle(cause: Throwable) {
            AppLogger.logObject(state)
            updateState(bcsvrKey, ConnectionState.Failed(cause))
        }
    }

    /**
     * Put replaces any earlier state for the key.
     */
    private fun updateState(bcsvrKey: String, state: ConnectionState) {
        // the new map is built from the current snapshot inside the atomic update
        states.update { it.toMutableMap().apply { put(bcsvrKey, state) } }
    }
}
