/*
 * Wraps Handler and Activity posting so that a null handler, activity or runnable makes the call
 * do nothing instead of failing.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Handler

internal object GlossomAdsHandlerUtils {

    @JvmStatic
    fun post(handler: Handler?, runnable: Runnable?) {
        // Posting is a zero-delay postDelayed, so both share the same null checks.
        postDelayed(handler, runnable, 0L)
    }

    @JvmStatic
    fun postDelayed(handler: Handler?, runnable: Runnable?, delay: Long) {
        runnable?.let {
            handler?.postDelayed(runnable, delay)
        }
    }

    @JvmStatic
    fun removeCallbacks(handler: Handler?, runnable: Runnable?) {
        runnable?.let {
            handler?.removeCallbacks(runnable)
        }
    }

    @JvmStatic
    fun runOnUiThread(activity: Activity?, runnable: Runnable?) {
        runnable?.let {
            activity?.runOnUiThread(runnable)
        }
    }
}
