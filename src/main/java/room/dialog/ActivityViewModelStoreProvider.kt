/*
 * Gives a fragment its host activity's ViewModelStore as a function, so view models are kept in
 * the activity's store.
 */
package room.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Activityスコープで共有されるViewModelStoreを取得するプロバイダー
 *
 * このクラスは、Fragment内からActivityスコープのViewModelStoreにアクセスするために使用されます。
 * Fragmentが所属するActivityのViewModelStoreを返却することで、ActivityスコープのViewModelを
 * Fragmentから利用できるようにします。
 *
 */
internal class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The fragment must be attached, or requireActivity throws.
        return fragment.requireActivity().viewModelStore
    }
}
