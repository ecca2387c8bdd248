package jp.obtarel.showroom.feature.room

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

internal class OwnerStoreSupplier(
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    /**
     * The store comes from the owner given by lazyOwner.value, not from a fragment.
     */
    override fun invoke(): ViewModelStore = lazyOwner.value.viewModelStore
}
