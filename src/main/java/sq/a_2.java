package sq;

import jq.i_2;
import jq.l_2;
import jq.r_2;

import disposables.b_2;

import nq.c_2;

public final class a_2<T> extends l_2<T> {

    /**
     * Wraps the observer. The wrapper receives the upstream disposable later, in onSubscribe.
     */
    public static <T> i_2<T> a(r_2<? super T> observer) {
        return new a_3<>(observer);
    }

    public static final class a_3<T> extends qq.i_2<T> implements i_2<T> {
        private static final long serialVersionUID = 7603343402964826922L;

        public b_2 c;

        public a_3(r_2<? super T> observer) {
            super(observer);
        }

        @Override
        public void dispose() {
            super.dispose();
            this.c.dispose();
        }

        @Override
        public void onSuccess(T value) {
            e(value);
        }

        @Override
        public void onError(Throwable ex) {
            f(ex);
        }

        @Override
        public void onSubscribe(b_2 disposable) {
            // The upstream disposable is stored and this wrapper passed on only when c_2.l accepts
            // it.
            if (c_2.l(this.c, disposable)) {
                this.c = disposable;
                // Downstream receives this wrapper, so its dispose also disposes the stored c.
                a.onSubscribe(this);
            }
        }

        @Override
        public void onComplete() {
            d();
        }
    }
    
}
