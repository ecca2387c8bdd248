/*
 * Flips to not ready on startCooldown and posts a Handler callback that sets it back to ready 100
 * ms later.
 */
package app.util3

import android.os.Handler

class CooldownFlag {
    private var ready = true
    private val handler = Handler()

    fun startCooldown() {
        ready = false
        handler.postDelayed({ resetReady() }, 100)
    }

    private fun resetReady() {
        ready = true
    }

    fun isReady(): Boolean {
        return ready
    }
}
