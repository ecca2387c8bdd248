/*
 * Static setters that store a RoomSetStore in an OtherLiveDialogFragment's blockRoomRepository
 * field and a LiveDataStore in its liveDataStore field, overwriting earlier values.
 */
package app.room.ui;

import app.repository.RoomSetStore;

import jp.obtarel.showroom.feature.room.LiveDataStore;
import jp.obtarel.showroom.feature.room.OtherLiveDialogFragment;

public final class RoomViewModelBinder {
  public static void bindRoomSetStore(OtherLiveDialogFragment fragment, RoomSetStore store) {
    fragment.blockRoomRepository = store;
  }

  public static void bindLiveDataStore(OtherLiveDialogFragment fragment, LiveDataStore store) {
    fragment.liveDataStore = store;
  }
}
