/*
 * Searches an activity's fragment tree breadth-first, one level of fragment managers at a time,
 * and returns the first ShowRoomFragment found, or null.
 */
package app.room.ui

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import jp.obtarel.showroom.feature.room.ShowRoomFragment

internal fun FragmentActivity.findShowRoomFragment(): ShowRoomFragment? {
    var targets = listOf(supportFragmentManager)
    val stocks = mutableListOf<FragmentManager>()
    while (targets.isNotEmpty()) {
        for (fm in targets) {
            for (f in fm.fragments) {
                if (f is ShowRoomFragment) {
                    return f
                }
                stocks.add(f.childFragmentManager)
            }
        }
        // Copies the gathered child managers before clearing, so the next level starts from a
        // fresh list.
        targets = stocks.toList().also { stocks.clear() }
    }
    return null
}
