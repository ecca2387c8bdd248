/*
 * Walks up from the fragment's parent to the nearest RoomListFragment.Host and returns it as a
 * ViewModelStoreOwner; the result is null if there is no Host or the Host is not a store owner.
 */
package app.onlive.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class ParentStoreOwnerProvider(
    private val fragment: Fragment,
) : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? {
        var parentFragment = fragment.parentFragment
        while (parentFragment != null && parentFragment !is RoomListFragment.Host) {
            parentFragment = parentFragment.parentFragment
        }
        return parentFragment as? ViewModelStoreOwner
    }
}
