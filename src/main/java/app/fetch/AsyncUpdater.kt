package app.fetch

import ac.u_2
import android.content.Context
import h6.b_2
import java.util.concurrent.Executor

interface AsyncUpdater {
    fun requestUpdate(callback: b_2<u_2?>?)
    /**
     * Same as requestUpdate, but takes an explicit executor; the context may be null.
     */
    fun requestUpdateOn(
        context: Context?,
        executor: Executor,
        callback: b_2<u_2?>?
    )
}
