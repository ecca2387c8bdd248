package app.room.ui;

import jp.obtarel.showroom.feature.room.JallaTecBoostDialogFragment;

/**
 * Contract that InjectableFragment calls once to inject a JallaTecBoostDialogFragment.
 */
public interface RoomActivityInjector {
  void injectRoomActivity(JallaTecBoostDialogFragment fragment);
}
