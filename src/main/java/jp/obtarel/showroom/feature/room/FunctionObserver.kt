/*
 * Adapts a Kotlin function to a LiveData Observer, handing each changed value straight to it.
 * Equality and hashCode follow the wrapped function, so two adapters around one function compare
 * equal.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        this.function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter is compared by its delegate, not only
        // FunctionObserver instances.
        if (other is Observer<*> && other is FunctionAdapter) {
            val otherFnDelegate = other.getFunctionDelegate()
            val thisFnDelegate = this.getFunctionDelegate()
            return thisFnDelegate == otherFnDelegate
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
