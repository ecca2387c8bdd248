/*
 * Picks the ViewModelProvider.Factory for a lazily resolved ViewModelStoreOwner, and works it out
 * again on each invoke.
 */
package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class DefaultViewModelFactory(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading owner.value here, and not in the constructor, puts off resolving the owner until
        // a factory is first asked for.
        val storeOwner = owner.value
        // Prefer the owner's own factory, fall back to the fragment's
        return (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
