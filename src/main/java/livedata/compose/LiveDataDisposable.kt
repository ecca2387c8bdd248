/*
 * Returned from a DisposableEffect so that leaving composition, or a key change, detaches the
 * stored observer from its LiveData.
 */
package livedata.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal class LiveDataDisposable<T>(
    private val liveData: LiveData<T>,
    private val observer: Observer<T>
) : DisposableEffectResult {
    override fun dispose() {
        liveData.removeObserver(observer)
    }
}
