/*
 * Declares a single callback taking a GiftBoxFragment argument.
 */
package app.room.ui;

import jp.obtarel.showroom.feature.room.GiftBoxFragment;

public interface RoomUpdateListener {
    void onRoomUpdated(GiftBoxFragment room);
}
