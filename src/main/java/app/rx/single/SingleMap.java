package app.rx.single;

import jq.t_2;
import jq.u_2;
import jq.v_2;

import mq.n_2;

/**
 * Maps the single value from source through mapper and passes the result downstream. Errors from
 * source pass through unchanged.
 */
public final class SingleMap<T, R> extends t_2<R> {
   public final v_2<? extends T> source;
   public final n_2<? super T, ? extends R> mapper;
   public SingleMap(v_2<? extends T> source, n_2<? super T, ? extends R> mapper) {
      this.source = source;
      this.mapper = mapper;
   }

   @Override
   public void e(u_2<? super R> observer) {
      this.source.a(new SingleMap.MapObserver<>(observer, this.mapper));
   }

   public static final class MapObserver<T, R> implements u_2<T> {
      public final u_2<? super R> downstream;
      public final n_2<? super T, ? extends R> mapper;

      public MapObserver(u_2<? super R> actual, n_2<? super T, ? extends R> mapper) {
         this.downstream = actual;
         this.mapper = mapper;
      }

      @Override
      public void onSubscribe(kq.b_2 d) {
         this.downstream.onSubscribe(d);
      }

      @Override
      public void onSuccess(T value) {
         Object v;
         try {
            // The mapper's result goes through oq.b_2.e, with the null-value message, before it
            // reaches downstream.
            v = oq.b_2.e(this.mapper.apply(value), "The mapper function returned a null value.");
         } catch (Throwable ex) {
            lq.a_2.a(ex);
            // Anything thrown by the mapper or that check becomes an error. The return skips
            // onSuccess, so downstream gets one terminal signal.
            this.onError(ex);
            return;
         }

         this.downstream.onSuccess((R) v);
      }

      @Override
      public void onError(Throwable e) {
         this.downstream.onError(e);
      }
   }
}
