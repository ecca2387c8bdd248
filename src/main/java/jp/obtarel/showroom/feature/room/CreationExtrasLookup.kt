/*
 * Resolves CreationExtras in three steps. It tries the optional supplier first, then the lazily
 * held owner's default extras, and falls back to CreationExtras.Empty.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

internal class CreationExtrasLookup(
    private val supplier: (() -> CreationExtras?)?,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return (if (supplier != null) {
            supplier.invoke()
        } else {
            null
        }) ?: run {
            // The safe cast yields null for an owner without a default factory, and the elvis
            // turns that null into CreationExtras.Empty.
            val owner: ViewModelStoreOwner = lazyOwner.value
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}
