/*
 * Delegates to the wrapped supplier on every invoke, so the owner is fetched anew and not cached.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

internal class StoreOwnerSupplierC(
    private val supplier: () -> ViewModelStoreOwner
) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = supplier.invoke()
}
