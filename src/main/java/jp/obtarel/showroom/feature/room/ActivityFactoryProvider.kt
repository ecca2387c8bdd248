/*
 * Supplies the hosting activity's default ViewModel factory, looked up again on every invocation.
 */
package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
