package jp.obtarel.showroom.feature.room.broadcasting.trtc.customRenderer

import android.os.Handler
import android.os.Looper

/**
 * Runs [onTick] on the main thread every [intervalMillis] from start until stop: a still source (the radio picture)
 * has no camera that says when a frame is ready.
 */
class FrameTicker(private val intervalMillis: Long, private val onTick: () -> Unit) {
    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            onTick()
            handler.postDelayed(this, intervalMillis)
        }
    }

    fun start() {
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }
}
