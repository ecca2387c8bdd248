/*
 * Exposes system locale changes as a cold Flow. Each collection registers its own broadcast
 * receiver for ACTION_LOCALE_CHANGED and emits Unit for every broadcast. It unregisters that
 * receiver when the collector stops.
 */
package jp.obtarel.showroom.common.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import logging.logError

class LocaleChangeEvent(private val context: Context) {
    fun localeChanged(): Flow<Unit> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // trySendBlocking waits on the receiver's thread until the channel accepts the
                // value. If the channel is already closed, the failure is logged instead of
                // thrown.
                trySendBlocking(Unit)
                    .onFailure { it.logError() }
            }

        }

        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
        awaitClose {
            context.unregisterReceiver(receiver)
        }
    }

}
