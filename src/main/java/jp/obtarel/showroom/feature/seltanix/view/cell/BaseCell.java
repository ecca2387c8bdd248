/*
 * Base view for chat cells. Subclass constructors inflate their layout into itemView. setTalkData
 * then stores the talk and wires the optional next and previous post buttons, so taps report the
 * talk's id to the listener.
 */
package jp.obtarel.showroom.feature.seltanix.view.cell;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.TalkData;

import app.client.core.view.fan.room.cell.CellListener;

public abstract class BaseCell extends FrameLayout {

    // setup view
    public View itemView;

    // data
    public TalkData talk;

    // callback listener
    public CellListener listener;

    public BaseCell(Context context) {
        super(context);
    }

    @Override
    public Resources getResources() { return getContext().getResources(); }

    public TalkData getTalk() { return talk; }

    public void setListener(CellListener listener) { this.listener = listener; }

    public void setTalkData(TalkData talk) {
        this.talk = talk;

        // itemView must already be set by the subclass constructor. Layouts without these buttons
        // are skipped by the null checks.
        View nextBtn = itemView.findViewById(R.id.next_post_button);
        if (nextBtn != null) {
            nextBtn.setOnClickListener(v -> BaseCell.this.onNextPostClicked(v));
        }

        View prevBtn = itemView.findViewById(R.id.prev_post_button);
        if (prevBtn != null) {
            prevBtn.setOnClickListener(v -> BaseCell.this.onPrevPostClicked(v));
        }
    }

    private void onNextPostClicked(View v) {
        // setListener must have been called before either button is tapped.
        listener.onNextPost(talk.id);
    }

    private void onPrevPostClicked(View v) {
        listener.onPrevPost(talk.id);
    }
}
