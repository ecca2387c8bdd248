/*
 * Returns CreationExtras from the first source that gives one. It tries the optional supplier
 * first, then the default extras of the lazily held owner if that owner has a default factory, and
 * otherwise returns empty extras.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

internal class CreationExtrasResolver(
    private val supplier: (() -> CreationExtras?)?,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), () -> CreationExtras {

    override fun invoke(): CreationExtras {
        supplier?.let {
            it.invoke()?.let { value ->
                return value
            }
        }
        val owner: ViewModelStoreOwner = lazyOwner.value
        // takeIf keeps the owner only when it has a default factory, so the cast below cannot
        // fail.
        owner.takeIf { it is HasDefaultViewModelProviderFactory }?.let { ownerWithExtras ->
            return (ownerWithExtras as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
        }
        // Reached when the owner has no default factory.
        return CreationExtras.Empty
    }
}
