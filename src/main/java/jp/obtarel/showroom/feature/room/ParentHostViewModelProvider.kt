package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import room.MissionRepository

/** Finds the nearest room parent directly from fragment composition. */
internal class ParentHostViewModelProvider(
    private val fragment: Fragment
) : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? {
        var current = fragment.parentFragment
        // Stops at the nearest MissionRepository ancestor; returns null if there is none or it is
        // not ViewModelStoreOwner.
        while (current != null && current !is MissionRepository) {
            current = current.parentFragment
        }
        return (current as? MissionRepository) as? ViewModelStoreOwner
    }
}
