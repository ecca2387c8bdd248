package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import feature.room.store.RoomHostFragment

/** Finds the nearest stream viewer parent directly from fragment composition. */
internal class ParentViewerViewModelProvider(
    private val fragment: Fragment
) : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? {
        var current = fragment.parentFragment
        // Stops at the nearest RoomHostFragment ancestor; returns null if there is none or it is
        // not ViewModelStoreOwner.
        while (current != null && current !is RoomHostFragment) {
            current = current.parentFragment
        }
        return (current as? RoomHostFragment) as? ViewModelStoreOwner
    }
}
