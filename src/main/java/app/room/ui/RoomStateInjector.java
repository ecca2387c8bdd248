/*
 * Contract that receives a UserProfileDialogFragment to inject into.
 */
package app.room.ui;

import jp.obtarel.showroom.feature.room.UserProfileDialogFragment;

public interface RoomStateInjector {
  void injectRoomState(UserProfileDialogFragment fragment);
}
