package jp.obtarel.showroom.feature.vr360;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Tapping this text span opens the VR warnings.
 */
class ShowVRWarningsSpan extends ClickableSpan {
    final /* synthetic */ VRRoomActivity this$0;

    ShowVRWarningsSpan(VRRoomActivity this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View widget) {
        this.this$0.showVRWarnings();
    }
}
