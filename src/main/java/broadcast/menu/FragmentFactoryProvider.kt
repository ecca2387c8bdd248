/*
 * Chooses the view-model factory. It uses the owner's default factory when the owner offers
 * defaults, and otherwise falls back to the fragment's own default factory.
 */
package broadcast.menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FragmentFactoryProvider(private val fragment: Fragment, private val owner: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val ownerInstance = owner.value
        return if (ownerInstance is HasDefaultViewModelProviderFactory) {
            var superResult = ownerInstance.defaultViewModelProviderFactory
            // If the owner's factory comes back null, the fragment's default is used instead.
            superResult ?: fragment.defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
