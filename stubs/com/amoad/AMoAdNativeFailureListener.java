// Stand-in for the AMoAd SDK's native ad failure callback (the ad service is not in the project).
package com.amoad;

import android.view.View;

public interface AMoAdNativeFailureListener {
    void onFailure(String sid, String tag, View templateView);
}
