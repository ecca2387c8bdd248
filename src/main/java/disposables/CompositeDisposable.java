/*
 * Collects disposables so they can be disposed together. Anything added after the container itself
 * is disposed is disposed at once. Every method that mutates or reads the set first checks the
 * volatile disposed flag without a lock, then checks it again under the object's monitor.
 * dispose() detaches the set under the lock and disposes its items outside it. Item callbacks
 * therefore run without holding the monitor.
 */
package disposables;

import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;

public final class CompositeDisposable implements Disposable, DisposableContainer {
   /**
    * Created lazily by the first add and cleared by dispose. Null means nothing has been added yet
    * or the container is disposed.
    */
   public OpenHashSet<Disposable> disposables;
   public volatile boolean disposed;

   @Override
   public boolean delete(Disposable disposable) {
      ObjectHelper.requireNonNull(disposable, "Disposable item is null");
      if (!this.disposed) {
         synchronized (this) {
            if (!this.disposed) {
               OpenHashSet<Disposable> current = this.disposables;
               if (current != null && current.remove(disposable)) {
                  return true;
               }

               return false;
            }
         }
      }

      return false;
   }

   @Override
   public boolean remove(Disposable disposable) {
      // Only an item that was actually held and removed here gets disposed; any other item is left
      // untouched.
      if (this.delete(disposable)) {
         disposable.dispose();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean add(Disposable disposable) {
      ObjectHelper.requireNonNull(disposable, "d is null");
      if (!this.disposed) {
         synchronized (this) {
            if (!this.disposed) {
               OpenHashSet<Disposable> current = this.disposables;
               OpenHashSet<Disposable> set = current;
               if (current == null) {
                  set = new OpenHashSet<>();
                  this.disposables = set;
               }

               // Returns true even when the item was already present.
               set.add(disposable);
               return true;
            }
         }
      }

      // Reached only once the container is disposed. The incoming item is disposed immediately,
      // and false tells the caller it was not kept.
      disposable.dispose();
      return false;
   }

   /**
    * Disposes every item and keeps going past failures. One failure goes to ExceptionHelper.wrapOrThrow and is thrown;
    * two or more are thrown together as a CompositeException. A null holder does nothing.
    */
   public void dispose(OpenHashSet<Disposable> set) {
      if (set != null) {
         // Entries that are not Disposable, such as null, are skipped by the instanceof check
         // below.
         Object[] keys = set.keys();
         int length = keys.length;
         Object errors = null;
         int index = 0;

         while(true) {
            if (index >= length) {
               if (errors != null) {
                  if (((List)errors).size() == 1) {
                     throw ExceptionHelper.wrapOrThrow((Throwable)((List)errors).get(0));
                  }

                  throw new CompositeException((Iterable)errors);
               }
               break;
            }

            Object item = keys[index];
            if (item instanceof Disposable) {
               try {
                  ((Disposable)item).dispose();
               } catch (Throwable ex) {
                  // Fatal errors are rethrown at once, leaving later items undisposed. Other
                  // errors are collected. For example, with three items where only the second
                  // throws, the first and third are still disposed, and that single error is then
                  // thrown through wrapOrThrow.
                  Exceptions.throwIfFatal(ex);
                  Object list = errors;
                  if (errors == null) {
                     list = new ArrayList();
                  }

                  ((List)list).add(ex);
                  errors = list;
               }
            }

            ++index;
         }
      }

   }

   @Override
   public void dispose() {
      if (!this.disposed) {
         OpenHashSet<Disposable> current;
         synchronized (this) {
            if (this.disposed) {
               return;
            }

            // The flag is set and the set detached under the lock. A concurrent add then sees
            // disposed and disposes its own item instead of adding it to the detached set.
            this.disposed = true;
            current = this.disposables;
            this.disposables = null;
         }

         // Runs after the lock is released, so other threads are not blocked on this monitor while
         // items dispose.
         this.dispose(current);
      }
   }

   @Override
   public boolean isDisposed() {
      return this.disposed;
   }

   public int size() {
      // Reports 0 once disposed, even while the detached set may still be disposing its items.
      if (this.disposed) {
         return 0;
      } else {
         synchronized (this) {
            if (this.disposed) {
               return 0;
            } else {
               OpenHashSet<Disposable> current = this.disposables;
               int count;
               if (current != null) {
                  count = current.size();
               } else {
                  count = 0;
               }

               return count;
            }
         }
      }
   }
}
