/*
 * Searches the given fragment's ancestors, starting at its parent, for the nearest
 * RoomHostFragment to use as a ViewModelStoreOwner.
 */
package broadcast.menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import feature.room.store.RoomHostFragment

internal class ParentOwnerProvider(
    private val fragment: Fragment
) : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? {
        // Nearest ancestor that is a RoomHostFragment, if any
        var parent: Fragment? = fragment.parentFragment
        while (parent != null && parent !is RoomHostFragment) {
            parent = parent.parentFragment
        }
        // Null if no RoomHostFragment ancestor exists or the one found is not a
        // ViewModelStoreOwner.
        return parent as? ViewModelStoreOwner
    }
}
