/*
 * Chooses the ViewModelProvider.Factory: the lazily resolved owner's default factory when the
 * owner offers one, otherwise the fragment's own default factory.
 */
package app.fullscreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

// デフォルトのViewModelFactoryプロバイダ
class DefaultViewModelFactoryProviderA(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerLazy.value
        // An owner that does not implement HasDefaultViewModelProviderFactory yields null here,
        // which sends the call to the fragment's factory.
        val ownerFactory = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null
        if (ownerFactory != null) return ownerFactory
        return fragment.defaultViewModelProviderFactory
    }
}
