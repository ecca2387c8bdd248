package jp.obtarel.showroom.feature.vr360.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.net.Uri;

import com.obtarel.showroom.flvplayback.impl.util.Ref;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Rx helpers of the VR room.
 */
public class RxUtil {
    /**
     * Emits value once, after delayMillis, on the main thread.
     */
    public static <T> Observable<T> timeout(T value, long delayMillis) {
        return Observable.just(value)
                .delay(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes off the main thread (network calls) and delivers on the main thread.
     */
    public static <T> Observable<T> forUI(Observable<T> o) {
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> ignoreNull(Observable<T> o) {
        return o.filter(x -> x != null);
    }

    /**
     * True while every source's latest value is true.
     */
    @SafeVarargs
    public static Observable<Boolean> forall(Observable<Boolean>... sources) {
        return Observable.combineLatest(Arrays.asList(sources), values -> {
            for (Object v : values) {
                if (!(Boolean) v) return false;
            }
            return true;
        });
    }

    /**
     * True while some source's latest value is true.
     */
    @SafeVarargs
    public static Observable<Boolean> forsome(Observable<Boolean>... sources) {
        return Observable.combineLatest(Arrays.asList(sources), values -> {
            for (Object v : values) {
                if ((Boolean) v) return true;
            }
            return false;
        });
    }

    /**
     * For each value of source, in order, the value bound to it, combined with it.
     */
    public static <A, B, R> Observable<R> zipBind(Observable<A> source, Func1<A, Observable<B>> bind, Func2<A, B, R> zip) {
        return source.concatMap(a -> bind.call(a).map(b -> zip.call(a, b)));
    }

    /**
     * The values of source, only while condition's latest value is true.
     */
    public static <T> Observable<T> activeWhile(Observable<Boolean> condition, Observable<T> source) {
        return condition.distinctUntilChanged().switchMap(active -> active ? source : Observable.<T>empty());
    }

    /**
     * Each value of source with the one before it (initial before the first).
     */
    public static <T, R> Observable<R> zipWithLatest(Observable<T> source, T initial, Func2<T, T, R> zip) {
        return source.startWith(initial).buffer(2, 1).filter(pair -> pair.size() == 2)
                .map(pair -> zip.call(pair.get(0), pair.get(1)));
    }

    public static Observable<Long> interval(long periodMillis) {
        return Observable.interval(periodMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts the animator on subscribe and emits true when it ends, or false when it was
     * cancelled, then completes. Unsubscribing cancels it.
     */
    public static Observable<Boolean> start(Animator animator) {
        return Observable.create(subscriber -> {
            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeListener(this);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(!cancelled);
                        subscriber.onCompleted();
                    }
                }
            };
            animator.addListener(listener);
            subscriber.add(Subscriptions.create(() -> {
                if (animator.isStarted()) animator.cancel();
                animator.removeListener(listener);
            }));
            animator.start();
        });
    }

    /**
     * Downloads the image off the main thread; recycling the bitmap is left to the last release.
     */
    public static Observable<Ref<Bitmap>> getBitmap(Picasso picasso, Uri uri) {
        return forUI(Observable.fromCallable(() -> picasso.load(uri).get()))
                .map(bitmap -> new Ref<>(bitmap, Bitmap::recycle));
    }
}
