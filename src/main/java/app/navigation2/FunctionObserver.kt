/*
 * Wraps a lambda as a LiveData Observer whose equality and hash follow the wrapped function, so
 * wrappers around one function instance compare equal.
 */
package app.navigation2

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)
    override fun equals(other: Any?) = (other is Observer<*> && other is FunctionAdapter)
            && getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate() = function

    override fun hashCode() = getFunctionDelegate().hashCode()
}
