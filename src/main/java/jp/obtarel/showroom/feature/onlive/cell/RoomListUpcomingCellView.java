/*
 * An upcoming-room cell is filled from its RoomInfo. setup casts that RoomInfo to
 * RoomInfoUpcoming, so only upcoming entries may be bound here, and it ignores the highlight
 * subject and the adapter. Its three view fields must be set before setup, as
 * RoomListUpcomingCellView_.build() does.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.net.value.RoomInfo;
import jp.obtarel.showroom.net.value.RoomInfoUpcoming;

import rx.subjects.BehaviorSubject;

/**
 * An upcoming room of the legacy list: its image, name and the start time of its next live.
 */
public class RoomListUpcomingCellView extends FrameLayout implements IRoomListCellView {

    public ImageView roomImage;
    public TextView roomName;
    public TextView startTime;

    public RoomListUpcomingCellView(Context context) {
        super(context);
    }

    @Override
    public void setup(RoomInfo info, BehaviorSubject highlightedRoomId, RecyclerView.Adapter adapter) {
        // A RoomInfo of any other type throws ClassCastException here.
        RoomInfoUpcoming upcoming = (RoomInfoUpcoming) info;
        roomName.setText(upcoming.main_name);
        Picasso.get().load(upcoming.image).into(roomImage);
        // next_live_start_at is in seconds.
        startTime.setText(DateFormat.format("M/d HH:mm", upcoming.next_live_start_at * 1000L));
    }
}
