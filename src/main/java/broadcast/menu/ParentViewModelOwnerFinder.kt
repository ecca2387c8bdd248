/*
 * Walks up the parent fragment chain to the nearest ViewModelParentFragment and returns it as the
 * view model store owner.
 */
package broadcast.menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import beauty.ViewModelParentFragment

class ParentViewModelOwnerFinder(private val fragment: Fragment) :
    () -> ViewModelStoreOwner? {

    override fun invoke(): ViewModelStoreOwner? {
        var parent = fragment.parentFragment
        while (parent != null && parent !is ViewModelParentFragment) {
            parent = parent.parentFragment
        }
        // Null when no ancestor matches, for example when the fragment has no parent at all.
        return parent as? ViewModelStoreOwner
    }

}
