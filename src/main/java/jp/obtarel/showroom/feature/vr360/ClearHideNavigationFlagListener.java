/*
 * Forwards each Android system UI visibility change to the static
 * VRRoomActivity.clearHideNavigationFlag, pairing the new flags with the View captured when the
 * listener was built.
 */
package jp.obtarel.showroom.feature.vr360;

import android.view.View;

final /* synthetic */ class ClearHideNavigationFlagListener implements View.OnSystemUiVisibilityChangeListener {
    private final View view;

    private ClearHideNavigationFlagListener(View view) {
        this.view = view;
    }

    private static View.OnSystemUiVisibilityChangeListener get$Lambda(View view) {
        return new ClearHideNavigationFlagListener(view);
    }

    public static View.OnSystemUiVisibilityChangeListener lambdaFactory$(View view) {
        return new ClearHideNavigationFlagListener(view);
    }

    public void onSystemUiVisibilityChange(int i) {
        // The int is the visibility bitmask Android reports, and it is passed on untouched.
        VRRoomActivity.clearHideNavigationFlag(this.view, i);
    }
}
