package checks;

import android.os.Looper;

/**
 * Guards code that runs on the main thread only.
 */
public final class ThreadChecker {
	private ThreadChecker() {
	}

	public static void check() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("Not on the main thread: " + Thread.currentThread().getName());
		}
	}
}
