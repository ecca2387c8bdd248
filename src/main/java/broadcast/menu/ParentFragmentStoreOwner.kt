/*
 * Walks up the parent fragment chain to the nearest SecondaryParentFragment and returns it as the
 * view model store owner.
 */
package broadcast.menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.broadcasting.trtc.SecondaryParentFragment

class ParentFragmentStoreOwner(private val fragment: Fragment) :
    () -> ViewModelStoreOwner? {

    override fun invoke(): ViewModelStoreOwner? {
        var parent = fragment.parentFragment
        while (parent != null && parent !is SecondaryParentFragment) {
            parent = parent.parentFragment
        }
        // Null when the walk passes the topmost fragment without a match.
        return parent as? ViewModelStoreOwner
    }
}
