package app.recycler

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap

/**
 * One RecycledViewPool per activity, so the lists of its tabs share their row views.
 */
class RecycledViewPoolFactory {

    private val pools = WeakHashMap<Activity, RecyclerView.RecycledViewPool>()

    fun create(activity: Activity): RecyclerView.RecycledViewPool =
        pools.getOrPut(activity) { RecyclerView.RecycledViewPool() }
}
