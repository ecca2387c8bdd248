/*
 * Connects the VR room footer to VRRoomActivity. Footer actions read the activity's shared state
 * (current user, current live, selectable gifts and current polar) and respond by opening the
 * comment or gift dialog, playing the failure sound, showing a sales-end toast, or forwarding a
 * gift throw. Dialog references live on the activity, so the visibility check survives across
 * calls.
 */
package jp.obtarel.showroom.feature.vr360;

import java.util.ArrayList;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.ViewerFooterViewBase$ViewerFooterEventListener;
import jp.obtarel.showroom.feature.vr360.model.Polar;
import jp.obtarel.showroom.feature.vr360.view.VRGiftSelectionDialogFragment_;
import jp.obtarel.showroom.feature.vr360.view.VRRoomCommentDialogFragment_;
import jp.obtarel.showroom.net.value.LiveCurrentUser;
import jp.obtarel.showroom.net.value.LiveInfo;
import jp.obtarel.showroom.net.value.Lottery;
import jp.obtarel.showroom.util.UiUtil;

class VRFooterEventListener implements ViewerFooterViewBase$ViewerFooterEventListener {
    final /* synthetic */ VRRoomActivity activity;

    VRFooterEventListener(VRRoomActivity activity) {
        this.activity = activity;
    }

    public void clearTemporaryGifts() {
    }

    public void settleTemporaryGifts() {
    }

    public void openCommentInput() {
        // If the login check fails, nothing more happens here.
        if (this.activity.isUserLoggedInOrShowDialog()) {
            LiveCurrentUser currentUser = this.activity.state.currentUser.getValue();
            LiveInfo liveInfo = this.activity.state.currentLive.getValue();
            // The dialog needs the user's name, avatar, fan level and gold plus the live id, so
            // the tap is ignored while either the current user or the current live is still null.
            if (!(currentUser == null || liveInfo == null)) {
                VRRoomCommentDialogFragment_.builder().userName(currentUser.name).avatarId(currentUser.avatar_id)
                        .level(currentUser.fan_level).gold(currentUser.gold).liveId(liveInfo.live_id).build()
                        .show(this.activity.getFragmentManager(), "comment_dialog");
            }
        }
    }

    public void showGiftSelectionDialog() {
        // No second dialog opens while one is visible. A dismissed or never-created dialog is
        // replaced by a new instance, which is stored back on the activity.
        if (this.activity.giftSelectionDialog == null || !this.activity.giftSelectionDialog.isVisible()) {
            LiveCurrentUser currentUser = this.activity.state.currentUser.getValue();
            if (currentUser != null) {
                // The selectable gifts are copied into a new ArrayList so the dialog gets its own
                // list. If selectableGifts holds null, the ArrayList constructor throws here.
                this.activity.giftSelectionDialog = VRGiftSelectionDialogFragment_.builder().gifts(new ArrayList<>(this.activity.state.selectableGifts.getValue())).userGifts(currentUser.userGifts).build();
                this.activity.giftSelectionDialog.show(this.activity.getFragmentManager(), "gift_selection_dialog");
            }
        }
    }

    public void showLotteryDialog(Lottery lottery) {
    }

    public void onGiftingFailed() {
        this.activity.playSE(this.activity.soundOnGiftFailed);
    }

    public void onAllFreeGiftRunOut() {
        UiUtil.showErrorToast(R.string.gift_sales_end_toast);
    }

    public Polar getPolar() {
        return this.activity.state.getCurrentPolar();
    }

    public void throwGift(int giftId, boolean withAnimation) {
        // withAnimation is not used, so every throw is forwarded by gift id alone.
        this.activity.throwGift(giftId);
    }

    public void onLevelUp() {
    }
}
