/*
 * Returns the owner's default view-model factory when the owner offers defaults. Otherwise it
 * returns the fragment's default factory.
 */
package broadcast.menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FragmentFactoryResolver(private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val ownerInstance = owner.value
        return if (ownerInstance is HasDefaultViewModelProviderFactory) {
            var superResult = ownerInstance.defaultViewModelProviderFactory
            // A null factory from the owner also falls back to the fragment's default.
            superResult ?: fragment.defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
