/*
 * Wraps an owner supplier as a function object and calls it again on each invoke.
 */
package app.fullscreen

import androidx.lifecycle.ViewModelStoreOwner

// ViewModelオーナーのサプライヤラッパー
class ViewModelOwnerSupplierA(private val supplier: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = supplier()
}
