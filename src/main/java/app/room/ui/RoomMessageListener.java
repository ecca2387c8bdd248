package app.room.ui;

import jp.obtarel.showroom.feature.room.SelfMenuPopupDialogFragment;

/**
 * Declares a single callback taking a SelfMenuPopupDialogFragment argument.
 */
public interface RoomMessageListener {
    void onRoomMessage(SelfMenuPopupDialogFragment message);
}
