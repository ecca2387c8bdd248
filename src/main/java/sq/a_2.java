package sq;

import jq.i_2;
import jq.l_2;
import jq.r_2;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

public final class a_2<T> extends l_2<T> {

    /**
     * Wraps the observer. The wrapper receives the upstream disposable later, in onSubscribe.
     */
    public static <T> i_2<T> a(r_2<? super T> observer) {
        return new a_3<>(observer);
    }

    public static final class a_3<T> extends qq.i_2<T> implements i_2<T> {
        private static final long serialVersionUID = 7603343402964826922L;

        public Disposable c;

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
        public void onSubscribe(Disposable disposable) {
            // The upstream disposable is stored and this wrapper passed on only when DisposableHelper.validate accepts
            // it.
            if (DisposableHelper.validate(this.c, disposable)) {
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
