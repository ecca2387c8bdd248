/*
 * Passes results between fragments through the SavedStateHandle of Navigation back stack entries.
 * A fragment writes into the previous entry's handle, and the fragment below reads its own current
 * entry's handle as LiveData.
 */
package app.navigation2

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment

inline fun <reified T> Fragment.getSavedLiveData(key: String): MutableLiveData<T>? {
    return NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.getLiveData<T>(
        key
    )
}

inline fun <reified T> Fragment.observeSavedValue(
    owner: LifecycleOwner = viewLifecycleOwner,
    key: String,
    crossinline onChanged: (value: T) -> Unit
) {
    // Nothing is observed when there is no current back stack entry.
    NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.getLiveData<T>(key)
        ?.observe(owner, FunctionObserver { value ->
            onChanged(value)
            // Each value is removed after delivery, so it is handled once and not again when
            // observed anew.
            NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.remove<T>(key)
        })
}

fun <T> Fragment.putSavedValue(key: String, value: T) {
    NavHostFragment.findNavController(this).previousBackStackEntry?.savedStateHandle?.set(key, value)
}

inline fun <reified T> Fragment.removeSavedValue(key: String) {
    NavHostFragment.findNavController(this).previousBackStackEntry?.savedStateHandle?.remove<T>(key)
}
