/*
 * Walks up the parent-fragment chain, starting at the parent and not the fragment itself, to the
 * nearest ancestor implementing RadioMenuCallback.
 */
package broadcast.menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

internal class FragmentOwnerProvider(
    private val fragment: Fragment
) : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? {
        // Nearest ancestor that is a RadioMenuCallback, if any
        var parent: Fragment? = fragment.parentFragment
        while (parent != null && parent !is RadioMenuCallback) {
            parent = parent.parentFragment
        }
        // Null when no such ancestor exists or it is not a ViewModelStoreOwner.
        return parent as? ViewModelStoreOwner
    }
}
