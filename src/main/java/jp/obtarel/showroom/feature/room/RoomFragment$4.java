package jp.obtarel.showroom.feature.room;

import android.content.DialogInterface;

import jp.obtarel.showroom.feature.room.performance.BradaruDialogFragment;
import jp.obtarel.showroom.feature.room.performance.BradaruDialogFragment_;
import jp.obtarel.showroom.feature.room.performance.PerformanceType;
import jp.obtarel.showroom.net.BCSVRConnection;
import jp.obtarel.showroom.util.CommonUtil;

 /**
  * Owner footer actions: live start and end, radio or video mode, voting and performance time.
  */
 class RoomFragment$4 implements OwnerFooterView$OwnerFooterEventListener {
        final RoomFragment fragment;

        RoomFragment$4(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChangeBitrate() {
            this.fragment.onChangeBitrate();
        }

        @Override
        public void onLiveEnded() {
            // The room message listener is removed before the broadcast server is paused.
            BCSVRConnection.removeRoomMsgListener(this.fragment.msgListener);
            BCSVRConnection.safePauseBroadcastServer();
            // The event copies profile values as they are now; nothing here updates the profile
            // first.
            this.fragment.app.post(new RoomFragment$LiveStateChangedEvent(this.fragment.profile.is_onlive, this.fragment.profile.current_live_started_at));
        }

        @Override
        public void onLiveStarted() {
            // The broadcast server starts from liveInfo before YouTube is stopped and the state
            // event is posted.
            this.fragment.startBCServer(this.fragment.liveInfo);
            this.fragment.stopYouTube();
            this.fragment.app.post(new RoomFragment$LiveStateChangedEvent(this.fragment.profile.is_onlive, this.fragment.profile.current_live_started_at));
        }

        @Override
        public void onUserWantsRadioMode() {
            this.fragment.showRadioModeConfirmDialog();
        }

        @Override
        public void onImageSelect() {
            this.fragment.showSyneToDialog();
        }

        @Override
        public void onUserWantsVideoMode() {
            // Only confirming acts; no handler is given for the other choice.
            this.fragment.dialogHelper.showYesNoDialog(this.fragment.getActivity(), CommonUtil.str(2131230864), CommonUtil.str(2131230863), this::onVideoModeConfirmed, null, false);
        }

        /**
         * Confirming video mode turns radio off and brings back the camera switch.
         */
        final void onVideoModeConfirmed(final DialogInterface dialog, final int which) {
            this.fragment.ownerFooterView.setRadioEnabled(false);
            this.fragment.setCameraSwitchVisible(true);
        }

        @Override
        public void showVotingNumSelectionDialog() {
            this.fragment.showVotingNumSelectionDialog();
        }

        @Override
        public void startPerformanceTime(final int performanceType) {
            // Title, description and button texts all come from resources; the title includes the
            // performance type's name.
            final BradaruDialogFragment dialogFragment = BradaruDialogFragment_.builder().performanceType(performanceType).title(CommonUtil.str(2131231008, PerformanceType.getTypeName(performanceType))).description(PerformanceType.getPerformanceStartDescription(performanceType)).description2(CommonUtil.str(2131231007)).positiveButtonText(CommonUtil.str(2131231129)).negativeButtonText(CommonUtil.str(2131230825)).build();
            // Request code 6 routes the dialog's result back to this fragment.
            dialogFragment.setTargetFragment(this.fragment, 6);
            dialogFragment.show(this.fragment.getChildFragmentManager(), "PERFORMANCE_START_DIALOG");
        }
    }
