/*
 * Shows a date separator in the talk list: the talk's ts is turned into a date and formatted by
 * DateFormatter with the fixed arguments 3 and false.
 */
package jp.obtarel.showroom.feature.seltanix.view.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.TalkData;

import app.client.core.util.DateFormatter;

/**
 * Cell View showing a date
 */
public class DateCell extends BaseCell {
    // setup view
    public TextView dateView;

    public DateCell(Context context) {
        super(context);

        // Create my view
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.talk_date_cell, this);
        // Looked up once here, so talk_date_cell must contain text_date for setTalkData to
        // succeed.
        dateView = (TextView) itemView.findViewById(R.id.text_date);
    }

    @Override
    public void setTalkData(TalkData talk) {
        super.setTalkData(talk);

        String dateString = DateFormatter.format(
                DateFormatter.toDate(talk.ts),
                3, false
        );
        this.dateView.setText(dateString);
    }
}
