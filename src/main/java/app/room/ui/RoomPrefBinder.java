/*
 * Static setters that each assign one dependency directly to a public field of a RoomFragment, one
 * method per field. None of them checks for null, so passing null clears that field, and calling a
 * setter again overwrites the earlier value. They are independent, so the order of calls does not
 * matter.
 */
package app.room.ui;

import analytics.PendingEntryHolder;

import app.net.ShowroomApi;

import app.util3.UserHelper;

import jp.obtarel.showroom.feature.room.RoomFragment;
import jp.obtarel.showroom.pref.BroadcastingDialogPref;
import jp.obtarel.showroom.pref.SettingsPref;
import jp.obtarel.showroom.pref.StreamingPref;
import jp.obtarel.showroom.pref.UserPref;

public final class RoomPrefBinder {
  public static void bindBroadcastingPref(RoomFragment fragment, BroadcastingDialogPref pref) {
    fragment.broadcastingDialogPref = pref;
  }

  public static void bindPendingEntryHolder(RoomFragment fragment, PendingEntryHolder holder) {
    fragment.pendingEntryHolder = holder;
  }

  public static void bindSettingsPref(RoomFragment fragment, SettingsPref pref) {
    fragment.settingsPref = pref;
  }

  public static void bindShowroomApi(RoomFragment fragment, ShowroomApi api) {
    fragment.showroomApi = api;
  }

  public static void bindStreamingPref(RoomFragment fragment, StreamingPref pref) {
    fragment.streamingPref = pref;
  }

  public static void bindUserHelper(RoomFragment fragment, UserHelper helper) {
    fragment.userHelper = helper;
  }

  public static void bindUserPref(RoomFragment fragment, UserPref pref) {
    fragment.userPref = pref;
  }
}
