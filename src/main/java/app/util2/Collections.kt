/*
 * An any over lists that indexes RandomAccess lists directly, iterates other lists, and returns
 * true at the first match.
 */
package app.util2

import java.util.RandomAccess

public inline fun <T> List<T>.any(predicate: (T) -> Boolean): Boolean {
    // function optimized for RandomAccess list
    if (this is RandomAccess) {
        for (index in indices)
            if (predicate(get(index))) return true
        return false
    } else {
        if (isEmpty()) return false
        for (element in this) if (predicate(element)) return true
        return false
    }
}
