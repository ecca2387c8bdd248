/*
 * Runs a TimerTask repeatedly on a Timer thread every interval milliseconds after a 1 ms delay. A
 * start call while running is ignored, and stop allows a later start.
 */
package jp.obvanex.sdk.android.v2.advideoview

import java.util.Timer
import java.util.TimerTask
import jp.obvanex.sdk.android.v2.ITimerScheduler

/**
 * A Timer based Interval which doing every interval millisecond
 */
internal class CurrentTimeWatcher : ITimerScheduler {
    private lateinit var timer: Timer
    private var started = false

    override fun start(interval: Long, task: TimerTask) {
        if (!started) {
            started = true
            // A new Timer is made on each start because a cancelled Timer can't schedule tasks
            // again.
            timer = Timer()
            timer.schedule(task, 1, interval)
        }
    }

    override fun stop() {
        if (started) {
            timer.cancel()
            timer.purge()
            started = false
        }
    }
}
