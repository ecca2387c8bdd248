/*
 * Returns the ViewModelStore of the lazily held owner, resolving that owner on the first invoke.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

internal class OwnerStoreSupplierAlt(
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore = lazyOwner.value.viewModelStore
}
