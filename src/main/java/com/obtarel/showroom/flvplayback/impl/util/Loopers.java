package com.obtarel.showroom.flvplayback.impl.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs work on a handler's thread, waiting for it where asked. Work for the calling thread's own
 * looper runs at once, so waiting never deadlocks.
 */
public class Loopers {
    public static void postAndWait(Handler handler, Runnable task) {
        waitFor(handler, Executors.callable(task));
    }

    /**
     * Returns what the task returns on the handler's thread; its exception is rethrown unchecked.
     * A handler whose looper has quit gives null.
     */
    public static <T> T waitFor(Handler handler, Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        if (handler.getLooper() == Looper.myLooper()) {
            future.run();
        } else if (!handler.post(future)) {
            return null;
        }
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * Posts the task when async is true, and otherwise runs it now on the calling thread.
     */
    public static void asyncIfTrue(Handler handler, Runnable task, boolean async) {
        if (async) {
            handler.post(task);
        } else {
            task.run();
        }
    }
}
