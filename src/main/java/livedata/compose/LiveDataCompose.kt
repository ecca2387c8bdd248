/*
 * Turns a LiveData into Compose state: a remembered MutableState is seeded from the current value
 * or the initial argument, and a DisposableEffect registers a lifecycle-aware observer that copies
 * each emission into that state until LiveDataDisposable removes it.
 */
package livedata.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

@Composable
fun <R, T : R> LiveData<T>.observeAsState(initial: R): State<R> {
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    val state = remember {
        // An initialized LiveData holds a T, even when that value is null.
        @Suppress("UNCHECKED_CAST")
        mutableStateOf(if (isInitialized) value as T else initial)
    }
    // Keyed on both the LiveData and the owner, so a change to either removes the old observer and
    // registers a new one.
    DisposableEffect(this, lifecycleOwner) {
        val observer = Observer<T> { state.value = it }
        observe(lifecycleOwner, observer)
        LiveDataDisposable(this@observeAsState, observer)
    }
    return state
}
