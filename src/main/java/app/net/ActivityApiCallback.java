/*
 * Retrofit callback that holds its Activity through a weak reference, so a pending call does not
 * keep the Activity from being collected. When a failure arrives and the Activity is still alive,
 * it logs the error and passes the call, this callback and the Activity to
 * WebUtils.retryOnNetworkError. Cancelling there ends the request through onFinished(null).
 */
package app.net;

import android.app.Activity;

import app.util3.ToastUtils;

import analytics.AppLogger;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public abstract class ActivityApiCallback<T> extends ApiCallback<T> {

    public WeakReference<Activity> activityRef;

    public ActivityApiCallback(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onFailure(final Call<T> call, Throwable t) {
        // Without a live Activity the retry helper is not used: the base class reports the error
        // and calls onFinished(null).
        if (activityRef.get() == null || !ToastUtils.isActivityAlive(activityRef.get())) {
            super.onFailure(call, t);
            return;
        }
        AppLogger.logError(t);

        WebUtils.retryOnNetworkError(call, this, activityRef.get(), new WebUtils.CancelCallback() {
            @Override
            public void onCancel() {
                ActivityApiCallback.this.onFinished(null);
            }
        });
    }

}
