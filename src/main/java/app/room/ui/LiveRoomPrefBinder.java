/*
 * Static setter that stores a LiveRoomPref in a MuteConfirmDialog's field.
 */
package app.room.ui;

import jp.obtarel.showroom.pref.LiveRoomPref;

public final class LiveRoomPrefBinder {
  public static void bindLiveRoomPref(MuteConfirmDialog dialog, LiveRoomPref pref) {
    dialog.liveRoomPref = pref;
  }
}
