/*
 * Chooses the factory used to create a fragment's view models.
 */
package app.ui.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class FactoryProducer(
    private val fragment: Fragment,
    private val ownerProducer: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Uses the owner's default factory when the owner has one, otherwise falls back to the
        // fragment's own default factory.
        return ownerProducer.value
            .let { (it as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory}
            ?: fragment.defaultViewModelProviderFactory
    }
}
