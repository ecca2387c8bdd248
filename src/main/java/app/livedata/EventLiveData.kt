/*
 * Turns MutableLiveData into an event stream by wrapping every observer so it gets only values set
 * after it registered, not the value LiveData replays on attach. setValue arms every wrapper
 * before passing the value on, and each wrapper fires once and then disarms.
 */
package app.livedata

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class EventLiveData<T>(
    private val dispatchMode: DispatchMode = DispatchMode.Normal,
) : MutableLiveData<T>() {

    /**
     * Calls the delegate only when armed by allowDispatch, then disarms, so an observer whose
     * owner was inactive still gets the latest value once when it becomes active.
     */
    class ObserverWrapper<T>(private val delegate: Observer<T>) : Observer<T> {
        var pending = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                delegate.onChanged(value)
            }
        }

        fun allowDispatch() {
            pending = true
        }

        fun getObserver(): Observer<T> {
            return delegate
        }
    }

    private val observers = ArrayList<ObserverWrapper<in T>>()
    private var pendingFirstDispatch = false

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Registering the same observer instance again is ignored, even with a different owner.
        if (observers.any { it.getObserver() === observer }) {
            return
        }

        val wrapper = ObserverWrapper(observer)

        // The first observer receives a value that was set while nobody was observing.
        if (pendingFirstDispatch) {
            // For example, in PreferFirstObserver mode setValue(5) with no observers sets the
            // flag. The next observe call then gets an armed wrapper and receives 5 once its owner
            // is active. observeForever leaves the flag alone.
            pendingFirstDispatch = false
            wrapper.allowDispatch()
        }

        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        if (observers.any { it.getObserver() === observer }) {
            return
        }

        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Also accepts the wrapper itself, which is what LiveData passes when it drops an observer
        // whose owner was destroyed, so the list is cleaned up in that case too.
        if (observer is ObserverWrapper && observers.remove(observer)) {
            super.removeObserver(observer)
            return
        }

        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (wrapper.getObserver() == observer) {
                iterator.remove()
                super.removeObserver(wrapper)
                break
            }
        }
    }

    /** Sets the value from any thread; one posted from another thread is set on the main thread in order. */
    fun dispatch(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else Handler(Looper.getMainLooper()).post { setValue(value) }
    }

    public override fun setValue(value: T?) {
        if (dispatchMode == DispatchMode.PreferFirstObserver && observers.isEmpty()) {
            pendingFirstDispatch = true
        }

        observers.forEach { it.allowDispatch() }
        super.setValue(value)
    }
}
