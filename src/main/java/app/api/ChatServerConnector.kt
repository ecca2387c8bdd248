/*
 * Opens a chat server connection and exposes its live-state events as a Flow.
 */
package app.api

import kotlinx.coroutines.flow.Flow

interface ChatServerConnector {
    fun connectChatServer(
        host: String,
        port: Int,
        bcsvrKey: String
    ): Flow<LiveStateEvent>
}
