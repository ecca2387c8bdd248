package app.fetch

import ac.u_2
import android.content.Context
import androidx.core.util.Consumer
import java.util.concurrent.Executor

interface AsyncUpdater {
    fun requestUpdate(callback: Consumer<u_2?>?)
    /**
     * Same as requestUpdate, but takes an explicit executor; the context may be null.
     */
    fun requestUpdateOn(
        context: Context?,
        executor: Executor,
        callback: Consumer<u_2?>?
    )
}
