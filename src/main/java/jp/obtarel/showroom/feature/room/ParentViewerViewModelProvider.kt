package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.n1_2
import feature.room.store.RoomHostFragment

/** Finds the nearest stream viewer parent directly from fragment composition. */
internal class ParentViewerViewModelProvider(
    private val fragment: Fragment
) : () -> n1_2? {
    override fun invoke(): n1_2? {
        var current = fragment.parentFragment
        // Stops at the nearest RoomHostFragment ancestor; returns null if there is none or it is
        // not n1_2.
        while (current != null && current !is RoomHostFragment) {
            current = current.parentFragment
        }
        return (current as? RoomHostFragment) as? n1_2
    }
}
