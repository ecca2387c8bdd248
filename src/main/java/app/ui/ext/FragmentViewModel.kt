package app.ui.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

/**
 * A view model held by the owner that ownerProducer returns, or by this fragment when it returns
 * null. The owner is looked up once, on first use.
 */
inline fun <reified VM : ViewModel> Fragment.fragmentViewModel(
    noinline ownerProducer: () -> ViewModelStoreOwner? = { null }
): Lazy<VM> = fragmentViewModelLazy(VM::class, ownerProducer)

/** A view model held by the closest enclosing fragment of type F, or by this fragment. */
inline fun <reified F : Fragment, reified VM : ViewModel> Fragment.parentFragmentViewModels(): Lazy<VM> =
    fragmentViewModel<VM> {
        var parent = parentFragment
        while (parent != null && parent !is F) {
            parent = parent.parentFragment
        }
        parent
    }

@PublishedApi
internal fun <VM : ViewModel> Fragment.fragmentViewModelLazy(
    viewModelClass: KClass<VM>,
    ownerProducer: () -> ViewModelStoreOwner?
): Lazy<VM> {
    val owner = lazy(LazyThreadSafetyMode.NONE) {
        OwnerOrFragmentProducer(this, lazy(LazyThreadSafetyMode.NONE, ownerProducer))()
    }
    return createViewModelLazy(
        viewModelClass,
        ViewModelStoreProducer(owner),
        DefaultExtrasProducer(null, owner),
        FactoryProducer(this, owner)
    )
}
