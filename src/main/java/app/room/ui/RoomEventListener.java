/*
 * Declares a single callback taking a RoomCommentDialogFragment argument.
 */
package app.room.ui;

import jp.obtarel.showroom.feature.room.RoomCommentDialogFragment;

public interface RoomEventListener {
    void onRoomEvent(RoomCommentDialogFragment event);
}
