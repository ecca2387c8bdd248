/*
 * Function value that calls supplier on every invoke and returns its owner unchanged; no result is
 * cached.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.ViewModelStoreOwner

class OwnerSupplierWrapper(private val supplier: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        val owner: ViewModelStoreOwner = supplier()
        return owner
    }
}
