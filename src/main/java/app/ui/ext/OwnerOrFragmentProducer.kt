/*
 * Supplies the store owner for a fragment's view models.
 */
package app.ui.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

@PublishedApi
internal class OwnerOrFragmentProducer(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner?>
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // A null owner falls back to the fragment itself.
        return owner.resolveOwner() ?: fragment
    }
}
