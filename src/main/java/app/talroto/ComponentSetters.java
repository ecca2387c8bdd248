/*
 * Static setters that hand one dependency per call to an OtherLivesFragment; setOwner goes through
 * setRoomListener, while setStore assigns the liveDataStore field directly.
 */
package app.talroto;

import app.room.menu.ToggleStateStore;

import jp.obtarel.showroom.feature.room.LiveDataStore;

public final class ComponentSetters {
   public static void setOwner(OtherLivesFragment fragment, ToggleStateStore toggleStateStore) {
      fragment.setRoomListener(toggleStateStore);
   }

   public static void setStore(OtherLivesFragment fragment, LiveDataStore liveDataStore) {
      fragment.liveDataStore = liveDataStore;
   }
}
