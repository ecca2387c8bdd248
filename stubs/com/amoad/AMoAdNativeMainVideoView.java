// Stand-in for the AMoAd SDK's native video view (the ad service is not in the project): it stays empty.
package com.amoad;

import android.content.Context;
import android.widget.FrameLayout;

public class AMoAdNativeMainVideoView extends FrameLayout {
    public interface Listener {
        void onStart(AMoAdNativeMainVideoView view);
        void onComplete(AMoAdNativeMainVideoView view);
        void onFailed(AMoAdNativeMainVideoView view);
    }

    private Listener listener;

    public AMoAdNativeMainVideoView(Context context) {
        super(context);
    }

    public void setListener(Listener listener) { this.listener = listener; }
}
