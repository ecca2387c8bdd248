/*
 * Forwards to the given supplier, returning whatever ViewModelStoreOwner it produces on each call.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.ViewModelStoreOwner

class OwnerSupplierDelegate(private val supplier: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return supplier()
    }
}
