package sq;

import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.observers.DeferredScalarDisposable;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

public final class MaybeToObservable<T> extends Observable<T> {

    /**
     * Wraps the observer. The wrapper receives the upstream disposable later, in onSubscribe.
     */
    public static <T> MaybeObserver<T> a(Observer<? super T> observer) {
        return new a_3<>(observer);
    }

    public static final class a_3<T> extends DeferredScalarDisposable<T> implements MaybeObserver<T> {
        private static final long serialVersionUID = 7603343402964826922L;

        public Disposable c;

        public a_3(Observer<? super T> observer) {
            super(observer);
        }

        @Override
        public void dispose() {
            super.dispose();
            this.c.dispose();
        }

        @Override
        public void onSuccess(T value) {
            complete(value);
        }

        @Override
        public void onError(Throwable ex) {
            error(ex);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // The upstream disposable is stored and this wrapper passed on only when DisposableHelper.validate accepts
            // it.
            if (DisposableHelper.validate(this.c, disposable)) {
                this.c = disposable;
                // Downstream receives this wrapper, so its dispose also disposes the stored c.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onComplete() {
            complete();
        }
    }
    
}
