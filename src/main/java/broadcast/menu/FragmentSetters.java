/*
 * Static setters that each write one dependency straight into a BroadcastFragment field during
 * injection. Setter names differ from their fields: setSession fills karaokeDataSource and
 * setStore fills userHelper, while the two pref setters match.
 */
package broadcast.menu;

import app.api.KaraokeApi;

import app.util3.UserHelper;

import jp.obtarel.showroom.pref.LiveRoomPref;
import jp.obtarel.showroom.pref.TEBeautyPref;

public final class FragmentSetters {
   public static void setSession(BroadcastFragment fragment, KaraokeApi karaokeApi) {
      fragment.karaokeDataSource = karaokeApi;
   }

   public static void setLiveRoomPref(BroadcastFragment fragment, LiveRoomPref liveRoomPref) {
      fragment.liveRoomPref = liveRoomPref;
   }

   public static void setBeautyPref(BroadcastFragment fragment, TEBeautyPref beautyPref) {
      fragment.beautyPref = beautyPref;
   }

   public static void setStore(BroadcastFragment fragment, UserHelper userHelper) {
      fragment.userHelper = userHelper;
   }
}
