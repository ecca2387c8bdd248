/*
 * Finds the ViewModel factory by asking the lazily held owner for its default factory. It uses
 * this fragment's default factory when the owner has none.
 */
package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

internal class FactoryLookup(
    private val fragment: Fragment,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner: ViewModelStoreOwner = lazyOwner.value
        // The chain yields null for an owner without a default factory; the cast after takeIf
        // cannot fail.
        val factoryOrNull: ViewModelProvider.Factory? = owner
            .takeIf { it is HasDefaultViewModelProviderFactory }
            ?.let { it as HasDefaultViewModelProviderFactory }
            ?.defaultViewModelProviderFactory
        // A null result from the chain above selects the fragment's factory.
        return factoryOrNull ?: fragment.defaultViewModelProviderFactory
    }
}
