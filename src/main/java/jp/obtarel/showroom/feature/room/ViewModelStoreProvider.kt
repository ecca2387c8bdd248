/*
 * Returns the ViewModelStore of a lazily resolved owner, and the first call is what forces the
 * Lazy.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
