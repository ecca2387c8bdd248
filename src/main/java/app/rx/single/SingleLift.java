package app.rx.single;

import jq.l_2;
import jq.r_2;
import jq.u_2;
import jq.v_2;

import nq.c_2;

import drain.i_2;

public final class SingleLift<T> extends l_2<T> {
    public final v_2<? extends T> source;

    public SingleLift(v_2<? extends T> source) {
        this.source = source;
    }

    public static <T> u_2<T> liftObserver(r_2<? super T> v) {
        return new SingleLift.LiftObserver<>(v);
    }

    @Override
    public void subscribeActual(r_2<? super T> observer) {
        this.source.a(liftObserver(observer));
    }

    /**
     * Wraps the downstream observer. It hands itself downstream, so disposal from downstream comes
     * through dispose below.
     */
    public static final class LiftObserver<T> extends i_2<T> implements u_2<T> {
        private static final long serialVersionUID = 3786543492451018833L;

        public kq.b_2 upstream;

        public LiftObserver(r_2<? super T> actual) {
            super(actual);
        }

        @Override
        public void onSubscribe(kq.b_2 d) {
            // The subscription is kept and forwarded only when c_2.l accepts it against the
            // current upstream.
            if (c_2.l(this.upstream, d)) {
                this.upstream = d;
                this.a.onSubscribe(this);
            }
        }


        @Override
        public void dispose() {
            super.dispose();
            // Disposing this wrapper also disposes the upstream it accepted.
            this.upstream.dispose();
        }

        @Override
        public void onSuccess(T o) {
            e(o);
        }

        @Override
        public void onError(Throwable e) {
            f(e);
        }
    }
}
