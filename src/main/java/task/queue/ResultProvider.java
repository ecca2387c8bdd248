package task.queue;

import result.ResultHolder;

/**
 * 結果（{@link ResultHolder}）を提供するインターフェイス。
 */
public interface ResultProvider<T>{

    /**
     * 結果を提供する。
     */
    ResultHolder<T> provide();

}
