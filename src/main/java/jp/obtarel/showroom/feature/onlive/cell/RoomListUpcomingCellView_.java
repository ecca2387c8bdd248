/*
 * build() makes a cell and looks up the three views that setup writes to; unlike the on-live
 * cell's build(), it sets no click listener.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;

import jp.obtarel.showroom.R;

/**
 * Inflates live_list_upcoming into the cell and binds its views.
 */
public final class RoomListUpcomingCellView_ extends RoomListUpcomingCellView {

    public RoomListUpcomingCellView_(Context context) {
        super(context);
    }

    public static RoomListUpcomingCellView build(Context context) {
        RoomListUpcomingCellView_ instance = new RoomListUpcomingCellView_(context);
        // With the cell as root, the layout's views attach to it, so the lookups below find them.
        inflate(context, R.layout.live_list_upcoming, instance);
        instance.roomImage = instance.findViewById(R.id.room_image);
        instance.roomName = instance.findViewById(R.id.room_name);
        instance.startTime = instance.findViewById(R.id.start_time);
        return instance;
    }
}
