/*
 * Makes a stretch of text clickable, so that tapping it asks the activity to show its VR warnings.
 */
package jp.obtarel.showroom.feature.vr360;

import android.text.style.ClickableSpan;
import android.view.View;

class ShowVRWarningsSpan extends ClickableSpan {
    final /* synthetic */ VRRoomActivity activity;

    ShowVRWarningsSpan(VRRoomActivity activity) {
        this.activity = activity;
    }

    public void onClick(View widget) {
        this.activity.showVRWarnings();
    }
}
