/*
 * Supplies the ViewModelStore of the lazily made owner; Lazy creates the owner on first call and
 * reuses it afterwards.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerSupplier(private val lazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val ownerStore = lazy.value
        return ownerStore.viewModelStore
    }
}
