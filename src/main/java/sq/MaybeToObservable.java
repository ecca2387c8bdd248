/*
 * Adapts a Maybe's signals to an Observer: create wraps the Observer in a DeferredScalarDisposable
 * subclass, which delivers a success value followed by completion, completion alone, or an error.
 * The wrapper sits between upstream and downstream, so disposing it stops delivery and also
 * disposes the upstream.
 */
package sq;

import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.observers.DeferredScalarDisposable;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

public abstract class MaybeToObservable<T> extends Observable<T> {

    public static <T> MaybeObserver<T> create(Observer<? super T> observer) {
        return new MaybeToObservableObserver<>(observer);
    }

    public static final class MaybeToObservableObserver<T> extends DeferredScalarDisposable<T> implements MaybeObserver<T> {
        private static final long serialVersionUID = 7603343402964826922L;

        public Disposable upstream;

        public MaybeToObservableObserver(Observer<? super T> observer) {
            super(observer);
        }

        @Override
        public void dispose() {
            // super.dispose marks the wrapper disposed, so later complete or error calls deliver
            // nothing; then the stored upstream is disposed.
            super.dispose();
            this.upstream.dispose();
        }

        @Override
        public void onSuccess(T value) {
            // complete(value) emits the single value and then onComplete, matching a Maybe's
            // at-most-one result.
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
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                // Downstream receives this wrapper, so its dispose also disposes the stored upstream.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onComplete() {
            complete();
        }
    }
    
}
