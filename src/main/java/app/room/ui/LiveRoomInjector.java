package app.room.ui;

/**
 * Contract that InjectableComponentService calls once to inject a MuteConfirmDialog.
 */
public interface LiveRoomInjector {
  void injectLiveRoom(MuteConfirmDialog dialog);
}
