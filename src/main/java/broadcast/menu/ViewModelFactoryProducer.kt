/*
 * Picks the view-model factory: the owner's default factory when it offers one, otherwise the
 * fragment's own default factory.
 */
package broadcast.menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * Each call reads ownerLazy.value, which resolves the owner on first use.
     */
    override fun invoke(): ViewModelProvider.Factory =
        ownerLazy.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else {
                // Any other owner falls through to the fragment's factory.
                null
            } ?: fragment.defaultViewModelProviderFactory
        }
}
