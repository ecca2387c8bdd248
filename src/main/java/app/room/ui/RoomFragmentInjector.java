package app.room.ui;

import jp.obtarel.showroom.feature.room.JallaTecProgressDialogFragment;

/**
 * Contract that InjectableDialogFragment calls once to inject a JallaTecProgressDialogFragment.
 */
public interface RoomFragmentInjector {
  void injectRoomFragment(JallaTecProgressDialogFragment fragment);
}
