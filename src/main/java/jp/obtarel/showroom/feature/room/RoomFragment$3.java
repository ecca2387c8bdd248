package jp.obtarel.showroom.feature.room;

import jp.obtarel.showroom.PlatformFunctions;
import jp.obtarel.showroom.feature.user.LoginAndSignUpActivity_;
import jp.obtarel.showroom.feature.vr360.model.Polar;
import jp.obtarel.showroom.net.value.Lottery;

 /**
  * Viewer footer actions, forwarded to the fragment, its helpers or PlatformFunctions.
  */
 class RoomFragment$3 implements ViewerFooterViewBase$ViewerFooterEventListener {
        final RoomFragment fragment;

        RoomFragment$3(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Polar getPolar() {
            // This listener never supplies a Polar.
            return null;
        }

        @Override
        public void onAllFreeGiftRunOut() {
            this.fragment.dialogHelper.showInsufficientGift(this.fragment.getActivity());
        }

        @Override
        public void onGiftingFailed() {
            PlatformFunctions.onThrowGiftFailed();
        }

        @Override
        public void onLevelUp() {
            PlatformFunctions.showLevelUpEffect();
        }

        @Override
        public void openCommentInput() {
            // Guests are sent to login instead of getting the input dialog.
            if (!this.fragment.userHelper.isUserLoggedIn()) {
                LoginAndSignUpActivity_.intent(this.fragment.getActivity()).start();
            }
            else {
                // Once logged in, currentUser and liveInfo are dereferenced without checks, so
                // both must already be set.
                final RoomCommentDialogFragment build = RoomCommentDialogFragment_.builder().userName(this.fragment.currentUser.name).avatarId(this.fragment.currentUser.avatar_id).level(this.fragment.currentUser.fan_level).gold(this.fragment.currentUser.gold).liveId(this.fragment.liveInfo.live_id).build();
                // Request code 1 routes the dialog's result back to this fragment.
                build.setTargetFragment(this.fragment, 1);
                build.show(this.fragment.getChildFragmentManager(), "comment_dialog");
            }
        }

        @Override
        public void settleTemporaryGifts() {
            PlatformFunctions.settleTemporaryGifts();
        }

        @Override
        public void clearTemporaryGifts() {
            PlatformFunctions.clearTemporaryGifts();
        }

        @Override
        public void showGiftSelectionDialog() {
            this.fragment.showGiftSelectionDialog();
        }

        @Override
        public void showLotteryDialog(final Lottery lottery) {
            // Other host activities get no lottery dialog.
            if (this.fragment.getActivity() instanceof ShowRoomActivity) {
                final ShowRoomActivity showRoomActivity = (ShowRoomActivity)this.fragment.getActivity();
                // The activity fills both of the first two arguments.
                this.fragment.dialogHelper.showLotteryDialog(showRoomActivity, showRoomActivity, lottery.conf.banner_img_url, lottery.conf.lottery_url);
            }
        }

        @Override
        public void throwGift(final int giftId, final boolean isFree) {
            PlatformFunctions.onTapGiftButton(giftId, isFree);
        }
    }
