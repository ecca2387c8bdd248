/*
 * Combines the indexed queue contract with Lifecycle and adds no members of its own.
 */
package task.queue;

import disposables.Lifecycle;

public interface CombinedQueue<T> extends IndexedQueue<T>,Lifecycle{
}
