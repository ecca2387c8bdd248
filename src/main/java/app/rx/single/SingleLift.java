/*
 * Turns a SingleSource into an Observable. Each subscription wraps the observer in a LiftObserver
 * and subscribes it to the source. A success value is emitted downstream followed by completion,
 * and an error is passed on as onError.
 */
package app.rx.single;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.observers.DeferredScalarDisposable;
import io.reactivex.disposables.Disposable;

public final class SingleLift<T> extends Observable<T> {
    public final SingleSource<? extends T> source;

    public SingleLift(SingleSource<? extends T> source) {
        this.source = source;
    }

    public static <T> SingleObserver<T> liftObserver(Observer<? super T> v) {
        return new SingleLift.LiftObserver<>(v);
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // A new LiftObserver per subscriber, so each subscription has its own upstream and
        // disposed state.
        this.source.subscribe(liftObserver(observer));
    }

    public static final class LiftObserver<T> extends DeferredScalarDisposable<T> implements SingleObserver<T> {
        private static final long serialVersionUID = 3786543492451018833L;

        public Disposable upstream;

        public LiftObserver(Observer<? super T> actual) {
            super(actual);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The subscription is kept and forwarded only when DisposableHelper.validate accepts it against the
            // current upstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // Passes this rather than d downstream, so a downstream dispose goes through
                // dispose() below and also cancels the source.
                this.downstream.onSubscribe(this);
            }
        }


        @Override
        public void dispose() {
            // super.dispose marks this observer disposed so that a late success is not emitted;
            // the upstream dispose then cancels the source.
            super.dispose();
            this.upstream.dispose();
        }

        @Override
        public void onSuccess(T o) {
            // complete emits o through onNext and then calls onComplete, unless already disposed;
            // with source value 5 the observer gets onNext(5) and then onComplete.
            complete(o);
        }

        @Override
        public void onError(Throwable e) {
            error(e);
        }
    }
}
