/*
 * Returns the ViewModelStore of the lazily resolved owner, so the owner is resolved on the first
 * call.
 */
package app.fullscreen

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// ViewModelStoreサプライヤ
class ViewModelStoreSupplierB(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
