package app.room.ui;

import jp.obtarel.showroom.feature.room.OtherLiveDialogFragment;

/**
 * Contract that InjectableSheetFragment calls once to inject an OtherLiveDialogFragment.
 */
public interface RoomViewInjector {
  void injectRoomView(OtherLiveDialogFragment fragment);
}
