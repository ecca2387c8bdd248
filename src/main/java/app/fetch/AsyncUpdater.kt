/*
 * Declares how to ask for window layout updates passed to a consumer, either directly or through a
 * given context and executor.
 */
package app.fetch

import android.content.Context
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor

interface AsyncUpdater {
    fun requestUpdate(callback: Consumer<WindowLayoutInfo?>?)
    fun requestUpdateOn(
        context: Context?,
        executor: Executor,
        callback: Consumer<WindowLayoutInfo?>?
    )
}
