/*
 * Keeps a list of app-store entries, each addressed by its list index, and opens an entry's market
 * details page on request. showStore starts the VIEW intent in a new task, emits OPENED on the
 * entry's event flow, and emits CLOSED once the ad container's active flag has gone false and then
 * true again. registerStoreEventHandler stores a callback under a composite key and collects the
 * entry's flow in the given scope.
 */
package jp.obvanex.sdk.android.v2.banner.container

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import jp.obvanex.sdk.android.v2.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class StoreManager(private val context: Context, private val coroutineScope: CoroutineScope) {
    enum class StoreEvent {
        OPENED,
        CLOSED
    }

    /**
     * The flow is created with no replay, so an event emitted while nothing is collecting is not
     * delivered to later collectors.
     */
    data class Store(
        val appId: String,
        /**
         * Event fired when this store is shown and closed. Note that `OPENED` is emitted right after
         * the VIEW intent is started, which may be before the store is actually shown on screen.
         */
        val events: MutableSharedFlow<StoreEvent> = MutableSharedFlow()
    )

    /**
     * A store's ID is its index here; nothing removes entries, so IDs stay valid.
     */
    private val stores = mutableListOf<Store>()
    private val eventHandlers = ConcurrentHashMap<String, (WebView, String) -> Unit>()

    fun addStore(appId: String): Int {
        stores.add(Store(appId))
        /**
         * The first call returns 0 and the second returns 1, even for the same appId.
         */
        return stores.size - 1
    }

    fun registerStoreEventHandler(
        storeId: Int,
        eventbackId: String,
        event: StoreEvent,
        callback: (WebView, String) -> Unit
    ) {
        if (storeId !in stores.indices) {
            Logger.error("Invalid store ID: $storeId")
            return
        }
        val store = stores[storeId]
        // For store 0, CLOSED and "x", the key is "0-CLOSED-x"; registering that key again
        // replaces the earlier callback.
        val eventbackKey = "$storeId-$event-$eventbackId"
        eventHandlers[eventbackKey] = callback
        coroutineScope.launch {
            store.events.collect { receivedEvent ->
                when (receivedEvent) {
                    StoreEvent.OPENED -> {

                    }
                    StoreEvent.CLOSED -> {

                    }
                }
            }
        }
    }

    internal fun showStore(storeId: Int, adContainer: AdContainer) {
        if (storeId !in stores.indices) {
            Logger.error("Invalid store ID: $storeId")
            return
        }

        val store = stores[storeId]
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${store.appId}"))
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The first wait ends at the first false value and the second at the first true value
        // after it.
        coroutineScope.launch {
            // The store counts as closed once the container went inactive and became active again.
            adContainer._active.first { !it }
            adContainer._active.first { it }
            store.events.emit(StoreEvent.CLOSED)
        }
        context.startActivity(intent)
        // Emitting in a coroutine keeps showStore from suspending while collectors receive the
        // event.
        coroutineScope.launch {
            store.events.emit(StoreEvent.OPENED)
        }

    }
}
