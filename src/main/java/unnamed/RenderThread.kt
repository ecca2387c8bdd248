/*
 * Runs posted lambdas in order on one background HandlerThread that starts at construction.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread

class RenderThread {
    private val thread = HandlerThread("GLESRenderThread").apply { start() }
    private val handler = Handler(thread.looper)

    fun postTask(task: () -> Unit) {
        handler.post { task() }
    }

    fun quit() {
        // Lets already-due tasks finish before the looper stops.
        thread.quitSafely()
    }
}
