package jp.obtarel.showroom.feature.room

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

internal class StoreOwnerSupplier(
    private val supplier: () -> ViewModelStoreOwner
) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
    /**
     * Calls the supplier on every invoke, so no owner is cached here.
     */
    override fun invoke(): ViewModelStoreOwner = supplier.invoke()
}
