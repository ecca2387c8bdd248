/*
 * Holds one non-null value. On the first dispose it clears the reference and hands the old value
 * to onDisposed, and a null reference means disposed.
 */
package disposables;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;

public abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {
   private static final long serialVersionUID = 6537757548749041217L;

   public ReferenceDisposable(T value) {
      super(ObjectHelper.requireNonNull(value, "value is null"));
   }

   @Override
   public final boolean isDisposed() {
      return this.get() == null;
   }

   @Override
   public final void dispose() {
      if (this.get() != null) {
         // getAndSet lets only one of several concurrent callers receive the value, so onDisposed
         // runs at most once.
         T value = this.getAndSet(null);
         if (value != null) {
            this.onDisposed(value);
         }
      }

   }

   public abstract void onDisposed(T value);
}
