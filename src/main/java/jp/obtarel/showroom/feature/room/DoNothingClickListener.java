/*
 * Dialog button listener whose onClick is empty, so a button using it adds nothing beyond the
 * dialog's own behaviour.
 */
package jp.obtarel.showroom.feature.room;

import android.content.DialogInterface;

 class DoNothingClickListener implements DialogInterface.OnClickListener {
        final RoomFragment fragment;

        DoNothingClickListener(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(final DialogInterface dialogInterface, final int which) {
        }
    }
