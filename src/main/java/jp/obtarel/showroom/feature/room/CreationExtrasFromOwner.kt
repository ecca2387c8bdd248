/*
 * Picks CreationExtras for ViewModel creation. A non-null result from the optional supplier wins.
 * Otherwise it uses the lazily held owner's default extras, or empty extras when the owner has no
 * default factory.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

internal class CreationExtrasFromOwner(
    private val supplier: (() -> CreationExtras?)?,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), () -> CreationExtras {

    override fun invoke(): CreationExtras {
        supplier?.let {
            it.invoke()?.let { value ->
                return value
            }
        }
        // The owner is resolved only when the supplier is absent or returns null.
        val owner = lazyOwner.value
        return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
