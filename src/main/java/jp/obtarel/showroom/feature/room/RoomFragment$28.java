package jp.obtarel.showroom.feature.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

 class RoomFragment$28 extends AnimatorListenerAdapter {
        final RoomFragment fragment;

        RoomFragment$28(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Finishes hiding the voting label once its animation ends.
         */
        @Override
        public void onAnimationEnd(final Animator animator) {
            super.onAnimationEnd(animator);
            // If the label view is gone, nothing is done, and the menu item and animator reference
            // are left as they were.
            if (this.fragment.votingLabel != null) {
                // 8 is View.GONE.
                this.fragment.votingLabel.setVisibility(8);
                this.fragment.toolbar.getMenu().findItem(2131690171).setEnabled(true);
                this.fragment.votingLabelAnimator = null;
            }
        }
    }
