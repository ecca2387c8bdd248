/*
 * Defines a basic queue contract: clear, emptiness check, offer, and a poll that may throw.
 */
package task.queue;

public interface BaseQueue<T>{

    /**
     * 全要素を削除する。
     */
    void clear();

    boolean isEmpty();

    boolean offer(T element);

    T poll() throws Exception;

}
