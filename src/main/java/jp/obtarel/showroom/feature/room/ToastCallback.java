/*
 * Picasso load callback for a polling toast. When the image has loaded into the prepared toast
 * view, it shows a centered custom toast for the duration given in the polling data. If the image
 * fails to load, it logs the image and shows a plain toast with the polling message instead.
 */
package jp.obtarel.showroom.feature.room;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.squareup.picasso.Callback;

import jp.obtarel.showroom.net.value.Polling;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

class ToastCallback implements Callback {
    final RoomFragment fragment;
    final Polling polling;
    final View toastView;

    ToastCallback(RoomFragment fragment, Polling polling, View toastView) {
        this.fragment = fragment;
        this.polling = polling;
        this.toastView = toastView;
    }

    @Override
    public void onSuccess() {
        Toast toast = new Toast(fragment.app.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(polling.toast.duration);
        toast.setView(toastView);
        toast.show();
    }

    @Override
    public void onError(Exception e) {
        Logger.errorf("Toast image download failed : " + polling.toast.image);
        UiUtil.showToast(polling.toast.message);
    }
}
