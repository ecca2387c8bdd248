package jp.obtarel.showroom.feature.room

import androidx.fragment.app.p0_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(private val lazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The owner comes from the lazy, and its store is read on each call.
        val ownerStore = p0_2.a(lazy)
        return ownerStore.viewModelStore
    }
}
