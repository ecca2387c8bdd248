/*
 * Supplies view-model creation extras by trying, in order, the caller's provider, then the owner's
 * default extras, then an empty set.
 */
package broadcast.menu

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasResolver(private val extrasProvider: (() -> CreationExtras?)?, private val owner: Lazy<ViewModelStoreOwner>) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        var result = extrasProvider?.invoke()
        if (result != null) {
            return result
        }
        // The lazy owner is resolved only here, when the provider is missing or returns null.
        val ownerInstance = owner.value
        if (ownerInstance is HasDefaultViewModelProviderFactory) {
            return ownerInstance.defaultViewModelCreationExtras
        }
        return CreationExtras.Empty
    }
}
