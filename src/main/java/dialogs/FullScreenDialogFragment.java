/*
 * Dialog base that fills the screen with a transparent window, using a SystemUiDialog built from
 * the full-screen theme and a config hook. Subclasses can switch on FLAG_SECURE through isSecure,
 * and through isNonModal let touches pass to what lies behind.
 */
package dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import app.dialog2.SystemUiDialog;

import jp.obtarel.showroom.R;

public class FullScreenDialogFragment extends BaseDialogFragment {

    public Dialog dialog;

    @Override
    public int getTheme() {
        return R.style.SRTheme_FullScreenDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A subclass may return null from createDialog to fall back to DialogFragment's own
        // dialog, which also takes its theme from getTheme.
        Dialog dialog = createDialog();

        if (dialog != null) {
            this.dialog = dialog;
        } else {
            this.dialog = super.onCreateDialog(savedInstanceState);
        }

        if (this.dialog.getWindow() != null) {
            this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Non-modal means the window takes no touches, so they reach the windows behind it;
            // dimming is removed and outside touches no longer cancel.
            if (isNonModal()) {
                this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                this.dialog.getWindow().setDimAmount(0f);
                this.dialog.setCanceledOnTouchOutside(false);
            }

            // Subclasses that return true get FLAG_SECURE, which keeps the window content out of
            // screenshots and screen capture.
            if (isSecure()) {
                this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        return this.dialog;
    }

    public boolean isSecure() {
        return false;
    }

    public boolean isNonModal() {
        return false;
    }

    public SystemUiDialog.SystemUiConfig getDialogBuilder() {
        return SystemUiDialog.SystemUiConfig.createDefault();
    }

    public Dialog createDialog() {
        return SystemUiDialog.newBuilder().withTheme(getTheme()).setSystemUiConfig(getDialogBuilder()).build(requireContext());
    }
}
