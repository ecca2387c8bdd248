/*
 * Redeclares poll so that it throws no checked exception, unlike BaseQueue's poll.
 */
package task.queue;

public interface PollableQueue<T> extends BaseQueue<T>{

    @Override
    T poll();

}
