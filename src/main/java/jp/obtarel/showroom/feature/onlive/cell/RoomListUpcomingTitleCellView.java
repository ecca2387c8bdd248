/*
 * Shows a title cell for upcoming rooms, with a progress bar that follows the row's load state.
 * When that state calls for it, the cell posts a load request for the row's genre on the app's
 * event bus before handing the row to the parent setup.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoUpcomingTitle;
import jp.obtarel.showroom.util.Logger;

public class RoomListUpcomingTitleCellView extends RoomListTitleCellView {

    ProgressBar progressBar;

    public static class RequestUpcomingLoadEvent {
        public int genreId;

        public RequestUpcomingLoadEvent(int genreId) {
            this.genreId = genreId;
        }
    }

    public RoomListUpcomingTitleCellView(Context context) {
        super(context);
    }

    protected RoomInfoUpcomingTitle liveCell;

    /**
     * Only RoomInfoUpcomingTitle rows are handled; any other type is logged and the cell is left
     * as it was. State 3 hides the bar, state 1 shows it and posts the request, and any other
     * value only shows it.
     */
    @Override
    public void setup(RoomInfo liveCell) {
        if (liveCell instanceof RoomInfoUpcomingTitle) {
            this.liveCell = (RoomInfoUpcomingTitle) liveCell;

            if (this.liveCell.loadState == 3) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (this.liveCell.loadState == 1) {
                    App_.getInstance().getBus().post(new RequestUpcomingLoadEvent(this.liveCell.genreId));
                }
                progressBar.setVisibility(View.VISIBLE);
            }

            super.setup(liveCell);
        } else {
            Logger.errorf(liveCell);
        }
    }
}
