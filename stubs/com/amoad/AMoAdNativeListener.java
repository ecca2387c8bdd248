// Stand-in for the AMoAd SDK's native ad callbacks (the ad service is not in the project).
package com.amoad;

import android.view.View;

public interface AMoAdNativeListener {
    enum Result { Success, Failure, Empty }

    void onReceived(String sid, String tag, View templateView, Result result);
    void onImageReceived(String sid, String tag, View templateView, Result result);
    void onIconReceived(String sid, String tag, View templateView, Result result);
    void onClicked(String sid, String tag, View templateView);
}
