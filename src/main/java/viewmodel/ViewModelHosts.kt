package viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.ui.ext.fragmentViewModel

/** A fragment whose children share its gift view model. */
interface GiftViewModelHost

/** A fragment whose children share its room view models. */
interface RoomHost

/** A view model held by the owner that ownerLazy gives, or by this fragment when it gives null. */
inline fun <reified VM : ViewModel> Fragment.parentViewModels(ownerLazy: Lazy<ViewModelStoreOwner?>): Lazy<VM> =
    fragmentViewModel<VM> { ownerLazy.value }
