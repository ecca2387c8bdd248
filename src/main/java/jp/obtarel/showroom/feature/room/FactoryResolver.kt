/*
 * Prefers the default ViewModel factory of the lazily held owner. It falls back to this fragment's
 * default factory if the owner has no such factory or it is null.
 */
package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

internal class FactoryResolver(
    private val fragment: Fragment,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner: ViewModelStoreOwner = lazyOwner.value
        if (owner is HasDefaultViewModelProviderFactory) {
            // An early return keeps a non-null owner factory and skips the fragment fallback.
            owner.defaultViewModelProviderFactory?.let {
                return it
            }
        }
        return fragment.defaultViewModelProviderFactory
    }
}
