package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.net.value.RoomInfo;
import jp.obtarel.showroom.net.value.RoomInfoOnLive;

import rx.Subscription;
import rx.subjects.BehaviorSubject;

/**
 * The on-live room cell of the legacy list: the room's image and name, selected while its room is
 * the previewed one. A tap posts OnLiveCellSelectedEvent on the app bus.
 */
public class RoomListOnLiveCellView extends FrameLayout implements IRoomListCellView {

    public ImageView roomImage;
    public TextView roomName;
    public RoomInfoOnLive roomInfo;
    public Subscription highlightSubscription;

    public RoomListOnLiveCellView(Context context) {
        super(context);
    }

    @Override
    public void setup(RoomInfo info, BehaviorSubject highlightedRoomId, RecyclerView.Adapter adapter) {
        roomInfo = (RoomInfoOnLive) info;
        roomName.setText(roomInfo.main_name);
        Picasso.get().load(roomInfo.image).into(roomImage);
        // A recycled cell drops the subscription of the room it showed before.
        if (highlightSubscription != null) {
            highlightSubscription.unsubscribe();
            highlightSubscription = null;
        }
        if (highlightedRoomId != null) {
            final int roomId = roomInfo.room_id;
            highlightSubscription = highlightedRoomId.subscribe(id -> setSelected(id != null && (Integer) id == roomId));
        }
    }

    public void onCellClicked() {
        App_.getInstance().post(new OnLiveCellSelectedEvent(roomInfo));
    }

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
