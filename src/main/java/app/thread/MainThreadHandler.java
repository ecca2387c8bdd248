package app.thread;

import org.androidannotations.api.UiThreadExecutor;

/**
 * Runs tasks on the main thread after the given delay, through AndroidAnnotations' executor; the
 * id groups tasks so they can be cancelled together.
 */
public final class MainThreadHandler {

    private MainThreadHandler() {
    }

    public static void runTask(String id, Runnable task, long delayMillis) {
        UiThreadExecutor.runTask(id, task, delayMillis);
    }

    public static void post(String id, Runnable task, long delayMillis) {
        UiThreadExecutor.runTask(id, task, delayMillis);
    }

    public static void postDelayed(String id, Runnable task, long delayMillis) {
        UiThreadExecutor.runTask(id, task, delayMillis);
    }
}
