/*
 * Notice cell announcing that the room owner came online. setTalkData writes the talk's formatted
 * time and an L_YY_IS_ONLINE title filled with talk.n.
 */
package jp.obtarel.showroom.feature.seltanix.view.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.TalkData;

import app.client.core.util.DateFormatter;

public class RoomOwnerOnlineCell extends BaseCell {
    public TextView timeView;
    public TextView titleView;

    /**
     * Set up view first
     */
    public RoomOwnerOnlineCell(Context context) {
        super(context);

        // crete my view
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.talk_owner_online_cell, this);
        // Looked up once here, so talk_owner_online_cell needs both text_time and text_title,
        // since setTalkData uses them without null checks.
        timeView = (TextView) itemView.findViewById(R.id.text_time);
        titleView = (TextView) itemView.findViewById(R.id.text_title);
    }

    @Override
    public void setTalkData(TalkData talk) {
        super.setTalkData(talk);

        String timeString = DateFormatter.formatTime(
                DateFormatter.toDate(talk.ts));
        this.timeView.setText(timeString);

        String titleString = getResources().getString(
                R.string.L_YY_IS_ONLINE, talk.n);
        this.titleView.setText(titleString);
    }
}
