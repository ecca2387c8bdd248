/*
 * Gives a fragment its host activity's default ViewModel factory as a function, which is resolved
 * afresh on each call.
 */
package room.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Activityスコープで共有されるViewModelProvider.Factoryを取得するプロバイダー
 *
 * このクラスは、Fragment内からActivityスコープのViewModelProvider.Factoryにアクセスするために使用されます。
 * Fragmentが所属するActivityのdefaultViewModelProviderFactoryを返却することで、
 * ActivityスコープのViewModelをFragmentから利用できるようにします。
 *
 */
internal class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Nothing is cached, and requireActivity throws IllegalStateException when the fragment is
        // not attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
