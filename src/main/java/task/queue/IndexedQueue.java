/*
 * Adds to the base queue a query for the capacity that applies at a given index.
 */
package task.queue;

public interface IndexedQueue<T> extends BaseQueue<T>{

    public int capacityFor(int index);

}
