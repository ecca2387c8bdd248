package jp.obtarel.showroom.feature.vr360.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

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
}
