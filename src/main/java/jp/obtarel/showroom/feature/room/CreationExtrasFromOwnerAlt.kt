/*
 * Chooses CreationExtras in this order: the supplier's result if the supplier exists and returns
 * non-null, then the owner's default extras when the owner has a default factory, then
 * CreationExtras.Empty.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

internal class CreationExtrasFromOwnerAlt(
    private val supplier: (() -> CreationExtras?)?,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null supplier and a supplier that returns null both fall through to the owner below.
        supplier?.invoke()?.let { success ->
            return success
        }
        val owner = lazyOwner.value
        val result = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        return result
    }
}
