package jp.obtarel.showroom.feature.onlive.cell;

import androidx.recyclerview.widget.RecyclerView;

import jp.obtarel.showroom.net.value.RoomInfo;

import rx.subjects.BehaviorSubject;

/**
 * A cell of the legacy room list. It shows one RoomInfo; highlightedRoomId, when given, carries the
 * id of the room being previewed.
 */
public interface IRoomListCellView {

    void setup(RoomInfo roomInfo, BehaviorSubject highlightedRoomId, RecyclerView.Adapter adapter);
}
