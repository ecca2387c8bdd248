/*
 * Dialog click listener bound to one room fragment: whichever button is pressed, it passes that
 * fragment to CommonUtil.openSettingApp, ignoring both the dialog and the button index.
 */
package jp.obtarel.showroom.feature.room;

import android.content.DialogInterface;

import jp.obtarel.showroom.util.CommonUtil;

 class OpenSettingsClickListener implements DialogInterface.OnClickListener {
        final RoomFragment fragment;

        OpenSettingsClickListener(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Sends the user to this app's system settings.
         */
        public void onClick(final DialogInterface dialogInterface, final int which) {
            CommonUtil.openSettingApp(this.fragment);
        }
    }
