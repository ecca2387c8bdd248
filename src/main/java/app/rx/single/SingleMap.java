/*
 * Applies a mapper to the success value of a SingleSource. Each subscriber gets a MapObserver that
 * hands the source's disposable straight downstream and sends the mapped value on. A throw from
 * the mapper, or a null result, reaches downstream as onError. Example: mapper x -> x * 2 on
 * success 21 emits onSuccess(42).
 */
package app.rx.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;

public final class SingleMap<T, R> extends Single<R> {
   public final SingleSource<? extends T> source;
   public final Function<? super T, ? extends R> mapper;
   public SingleMap(SingleSource<? extends T> source, Function<? super T, ? extends R> mapper) {
      this.source = source;
      this.mapper = mapper;
   }

   @Override
   public void subscribeActual(SingleObserver<? super R> observer) {
      // One MapObserver per subscriber, sharing only the immutable mapper.
      this.source.subscribe(new SingleMap.MapObserver<>(observer, this.mapper));
   }

   public static final class MapObserver<T, R> implements SingleObserver<T> {
      public final SingleObserver<? super R> downstream;
      public final Function<? super T, ? extends R> mapper;

      public MapObserver(SingleObserver<? super R> actual, Function<? super T, ? extends R> mapper) {
         this.downstream = actual;
         this.mapper = mapper;
      }

      @Override
      public void onSubscribe(Disposable d) {
         // No wrapper: disposing downstream disposes the source subscription directly.
         this.downstream.onSubscribe(d);
      }

      @Override
      public void onSuccess(T value) {
         Object v;
         try {
            // The mapper's result goes through ObjectHelper.requireNonNull, with the null-value message, before it
            // reaches downstream.
            v = ObjectHelper.requireNonNull(this.mapper.apply(value), "The mapper function returned a null value.");
         } catch (Throwable ex) {
            // Fatal errors are rethrown instead of going to onError; other throwables, including
            // the NullPointerException from a null result, go on as errors.
            Exceptions.throwIfFatal(ex);
            this.onError(ex);
            // Returning here keeps downstream from getting both onError and onSuccess.
            return;
         }

         // Unchecked cast: v came from a mapper declared to return R.
         this.downstream.onSuccess((R) v);
      }

      @Override
      public void onError(Throwable e) {
         this.downstream.onError(e);
      }
   }
}
