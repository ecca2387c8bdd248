/*
 * Touch listener that swallows drag movement on its view while letting taps and other actions
 * through.
 */
package jp.obtarel.showroom.feature.room;

import android.view.MotionEvent;
import android.view.View;

 class ConsumeMoveTouchListener implements View.OnTouchListener {
        final RoomFragment fragment;

        ConsumeMoveTouchListener(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Only ACTION_MOVE returns true; down, up and cancel return false and reach the view's own
         * handling.
         */
        public boolean onTouch(final View view, final MotionEvent motionEvent) {
            // Consume move events only
            return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
        }
    }
