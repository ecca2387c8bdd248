/*
 * Shows a notice message inside a list cell through the RoomSetupListener contract. messageView is
 * filled in by the subclass's view binding, which must happen before setup writes to it.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoNotice;

import analytics.AppLogger;

import app.view.RoomSetupListener;

public class RoomListNoticeCellView extends FrameLayout implements RoomSetupListener {
    TextView messageView;

    public RoomListNoticeCellView(Context context) {
        super(context);
    }

    @Override
    public void setup(RoomInfo item) {
        // Items of any other type leave the text unchanged and are only logged.
        if (item instanceof RoomInfoNotice) {
            RoomInfoNotice noticeInfo = (RoomInfoNotice) item;
            messageView.setText(noticeInfo.message);
        } else {
            AppLogger.logObject(item);
        }
    }
}
