package jp.obtarel.showroom.feature.onlive.cell;

import jp.obtarel.showroom.net.value.RoomInfoOnLive;

/**
 * The on-live room cell; its callers use only the selection event below.
 */
public class RoomListOnLiveCellView {

    /**
     * Posted on the app bus when an on-live room is chosen; the room fragment switches to it.
     */
    public static class OnLiveCellSelectedEvent {
        public final RoomInfoOnLive roomInfo;

        public OnLiveCellSelectedEvent(RoomInfoOnLive roomInfo) {
            this.roomInfo = roomInfo;
        }
    }
}
