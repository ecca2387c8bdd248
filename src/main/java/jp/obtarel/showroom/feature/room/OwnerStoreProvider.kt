/*
 * Returns the lazily resolved owner's ViewModelStore, initializing that Lazy on the first
 * invocation.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
