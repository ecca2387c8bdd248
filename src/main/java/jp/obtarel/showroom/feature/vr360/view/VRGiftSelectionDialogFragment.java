/*
 * Full-screen, title-less dialog with a transparent window that hosts a GiftSelectionDialogView.
 * The gift list and the user's gifts arrive as fragment arguments, which the subclass reads in
 * onCreate before afterViews passes them to setup. The view's close callback dismisses the
 * fragment, and the gold text is refreshed on every resume.
 */
package jp.obtarel.showroom.feature.vr360.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.GiftSelectionDialogView;
import jp.obtarel.showroom.net.value.Gift;
import jp.obtarel.showroom.net.value.UserGift;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.gift_selection_dialog_fragment)
public class VRGiftSelectionDialogFragment extends DialogFragment {

    protected GiftSelectionDialogView giftSelectionDialogView;
    private Dialog dialog;

    /**
     * Either field stays null when the matching argument was not supplied.
     */
    protected HashMap<Integer, UserGift> userGifts;
    protected ArrayList<Gift> gifts;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the dialog from onCreateDialog to stretch the window to match the parent.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @AfterViews
    protected void afterViews() {
        giftSelectionDialogView.setup(gifts, userGifts, 0);
        giftSelectionDialogView.setCallback(new GiftSelectionDialogView.Callback() {
            @Override
            public void closeDialog() {
                dismiss();
            }

            // Voting start events are ignored in this dialog.
            @Override
            public void OnStartVoting(int i) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the gold shown is refreshed each time the fragment comes back
        // to the foreground.
        giftSelectionDialogView.updateGoldText();
    }
}
