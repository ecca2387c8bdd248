package app.room.ui;

import jp.obtarel.showroom.feature.room.ShowRoomFragment;

/**
 * Contract that receives a ShowRoomFragment to inject into.
 */
public interface ShowRoomFragmentInjector {
  void injectShowRoomFragment(ShowRoomFragment fragment);
}
