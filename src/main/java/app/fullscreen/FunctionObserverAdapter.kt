package app.fullscreen

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a Kotlin function as a LiveData Observer whose identity is the wrapped function.
 */
internal class FunctionObserverAdapter<T>(
    private val function: Function1<T?, Unit>,
) : Observer<T>, FunctionAdapter {
    /**
     * Getter for the wrapped function
     */
    override fun getFunctionDelegate(): Function<*> = this.function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * If [other] is an observer that wraps the same function, it's considered equal.
     *
     * @param other the object to compare for equality
     */
    override fun equals(other: Any?): Boolean {
        // Equal only to another Observer that is also a FunctionAdapter and delegates to an equal
        // function.
        if ((other is Observer<*>) && (other is FunctionAdapter)) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    /**
     * Returns hash code of the wrapped [function]
     */
    override fun hashCode(): Int {
        // Matches equals, which also compares only the wrapped function.
        return getFunctionDelegate().hashCode()
    }
}
