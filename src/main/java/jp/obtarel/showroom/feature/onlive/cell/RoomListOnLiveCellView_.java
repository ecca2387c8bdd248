/*
 * build() makes a cell ready for setup: it fills the cell with its layout, binds the image and
 * name fields that setup writes to, and sends a tap anywhere on the cell to onCellClicked.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;

import jp.obtarel.showroom.R;

/**
 * Inflates live_list_onlive into the cell and binds its views and click.
 */
public final class RoomListOnLiveCellView_ extends RoomListOnLiveCellView {

    public RoomListOnLiveCellView_(Context context) {
        super(context);
    }

    public static RoomListOnLiveCellView build(Context context) {
        RoomListOnLiveCellView_ instance = new RoomListOnLiveCellView_(context);
        inflate(context, R.layout.live_list_onlive, instance);
        // These lookups must run before setup, which writes to roomImage and roomName without a
        // null check.
        instance.roomImage = instance.findViewById(R.id.room_image);
        instance.roomName = instance.findViewById(R.id.room_name);
        instance.setOnClickListener(view -> instance.onCellClicked());
        return instance;
    }
}
