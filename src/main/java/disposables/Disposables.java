package disposables;

public final class Disposables {
   /**
    * The runnable is passed to oq.b_2.e with "run is null" before being wrapped.
    */
   public static Disposable fromRunnable(Runnable run) {
      oq.b_2.e(run, "run is null");
      return new RunnableDisposable(run);
   }
}
