/*
 * Returns the ViewModelStore of a lazily held owner; the owner is resolved on the first invoke,
 * not at construction.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

internal class ActivityStoreLookup(
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return lazyOwner.value.viewModelStore
    }
}
