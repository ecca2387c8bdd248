/*
 * Supplies the view model store of a lazily resolved owner.
 */
package app.ui.ext

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    private val ownerProducer: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    /**
     * The first call forces the lazy owner to be created.
     */
    override fun invoke(): ViewModelStore = ownerProducer.value.viewModelStore
}
