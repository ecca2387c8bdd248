package disposables;

import io.reactivex.internal.functions.ObjectHelper;

public final class Disposables {
   /**
    * The runnable is passed to ObjectHelper.requireNonNull with "run is null" before being wrapped.
    */
   public static Disposable fromRunnable(Runnable run) {
      ObjectHelper.requireNonNull(run, "run is null");
      return new RunnableDisposable(run);
   }
}
