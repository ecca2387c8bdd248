/*
 * Returns the factory that builds ViewModels: the lazy owner's default factory when that owner
 * implements HasDefaultViewModelProviderFactory, else the fragment's own default factory; reading
 * lazy.value may create the owner.
 */
package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FragmentViewModelFactoryLookup(
    private val fragment: Fragment,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val ownerStore = lazy.value
        if (ownerStore is HasDefaultViewModelProviderFactory) {
            return ownerStore.defaultViewModelProviderFactory
        }
        return fragment.defaultViewModelProviderFactory
    }
}
