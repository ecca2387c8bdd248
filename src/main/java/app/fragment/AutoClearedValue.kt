/*
 * Holds a fragment-scoped value that is dropped each time the fragment's view is destroyed. The
 * constructor hooks the fragment's own lifecycle. On create, it watches the view lifecycle owner
 * stream and gives each new view lifecycle a destroy observer. That observer hands any held value
 * to the optional onClear callback and then nulls it. A read between clearing and the next
 * assignment throws.
 */
package app.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property delegate whose value is cleared when the fragment's view is destroyed.
 *
 * Before the value is cleared, it is passed to [onClear].
 */
class AutoClearedValue<T>(
    val fragment: Fragment,
    val onClear: ((T) -> Unit)?,
) : ReadWriteProperty<Fragment, T> {
    
    init {
        fragment.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    // The view lifecycle owner is only reachable through this LiveData. It emits
                    // again each time the view is recreated, so each view instance gets its own
                    // destroy observer.
                    val viewLifecycleOwner = fragment.viewLifecycleOwnerLiveData
                    viewLifecycleOwner.observe(
                        fragment,
                        Observer { lifecycleOwner: LifecycleOwner? ->
                            lifecycleOwner?.lifecycle?.addObserver(
                                object : DefaultLifecycleObserver {
                                    override fun onDestroy(owner: LifecycleOwner) {
                                        // onClear runs before the reference is dropped, and only
                                        // when a value is present.
                                        value?.let { onClear?.invoke(it) }
                                        value = null
                                    }
                                },
                            )
                        },
                    )
                }
            },
        )
    }

    private var value: T? = null
    
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // The read throws both before the first assignment and after a view destroy has cleared
        // the value.
        return value ?: throw IllegalStateException(
            "should never call auto-cleared-value get when it might not be available",
        )
    }
    
    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}

/**
 * Binds the delegate to the receiving fragment, so this must be called where the fragment is
 * available, such as a property initializer.
 */
fun <T> Fragment.autoCleared(onClear: ((T) -> Unit)? = null): AutoClearedValue<T> {
    return AutoClearedValue(this, onClear)
}
