package app.thread

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.di2.AppHolder

object HandlerPoster {
    fun post(handler: Handler, block: () -> Unit) {
        handler.post(block)
    }

    /** Runs block at once when already on the handler's thread and not async, else posts it. */
    fun dispatch(handler: Handler, block: () -> Unit, async: Boolean) {
        if (!async && Looper.myLooper() == handler.looper) block() else handler.post(block)
    }
}

object EventBusRegistry {
    /** True when the user has restricted this app's background work (Android 9 and later). */
    fun isBackgroundRestricted(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            (AppHolder.app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isBackgroundRestricted
}
