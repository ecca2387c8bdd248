package task.queue;

import java.util.concurrent.Callable;

/**
 * タスクを表すインターフェイス。
 */
public interface CallableTask<T> extends Callable<T>{

    /**
     * タスクを実行し結果を返す。
     */
    @Override
    T call();

}
