/*
 * Shared binding for message bubbles. setTalkData fills the body text, sender name, posting time,
 * profile image and online marker from the talk, skipping any view the subclass layout lacks. The
 * body's long-click and touch listeners share the pressed flag, so the finger-up that ends a long
 * press is consumed rather than also acting as a tap.
 */
package jp.obtarel.showroom.feature.seltanix.view.cell;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.TalkData;

import app.client.core.common.log.Logger;
import app.client.core.util.DateFormatter;

public abstract class MessageCell extends BaseCell {
    /**
     * Set by a long click on the body and cleared by the next up or down event; only onBodyTouch
     * reads it.
     */
    public boolean pressed = false;

    public MessageCell(Context context) {
        super(context);
    }

    @Override
    public void setTalkData(TalkData talk) {
        super.setTalkData(talk);

        setupBodyListeners();
        TextView bodyView = (TextView) itemView.findViewById(R.id.text_body);
        if (bodyView != null) {
            bodyView.setText(talk.s);
        }

        // Name
        TextView nameView = (TextView) itemView.findViewById(R.id.text_name);
        if (nameView != null) {
            nameView.setText(talk.n);
        }

        // Posted time
        TextView timeView = (TextView) itemView.findViewById(R.id.text_time);
        String timeString = DateFormatter.formatTime(
                DateFormatter.toDate(talk.ts));
        if (timeView != null) {
            timeView.setText(timeString);
        }

        loadProfileImage();
        updateOnlineStreak();
    }

    private boolean onBodyLongClick(View view) {
        pressed = true;
        // The listener's result decides whether the long click is consumed; pressed is set either
        // way.
        return listener.onCellLongClick(this);
    }

    // Swallows the touch-up that ends a long click
    private boolean onBodyTouch(View view, MotionEvent event) {
        // Trace: down clears pressed, a long press sets it, and the following up returns true
        // without reaching the view, so no click fires. A plain tap's up finds pressed false and
        // goes to view.onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_UP && pressed) {
            pressed = false;
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = false;
        }
        return view.onTouchEvent(event);
    }

    //--------------------------------------------/
    //    main works for modification
    //--------------------------------------------/

    /**
     * Load profile image
     */
    public final void loadProfileImage() {
        // Without a URL, any pending load is cancelled and the image view is cleared.
        String url = talk.i;

        // no url
        if (url == null) {
            ImageView emptyView = (ImageView) itemView.findViewById(R.id.img_profile);
            if (emptyView != null) {
                Picasso.get().cancelRequest(emptyView);
                emptyView.setImageDrawable(null);
            }
            return;
        }

        ImageView imageView = (ImageView) itemView.findViewById(R.id.img_profile);
        // no view
        if (imageView == null) {
            Logger.debug("No view of img_profile");
            return;
        }

        // Picasso keeps one request per target view, so this load replaces any earlier one for the
        // same ImageView.
        Picasso.get().load(url).into(imageView);
    }

    public final void setupBodyListeners() {
        TextView bodyView = (TextView) itemView.findViewById(R.id.text_body);
        if (bodyView != null) {
            bodyView.setOnLongClickListener(v -> MessageCell.this.onBodyLongClick(v));
            bodyView.setOnTouchListener((v, e) -> MessageCell.this.onBodyTouch(v, e));
        }
    }

    public final void updateOnlineStreak() {
        View v = itemView.findViewById(R.id.owner_online_streak);
        if (v == null || talk == null) {
            return;
        }

        // Only oo == 1 shows the marker. INVISIBLE keeps its space, so the layout does not shift.
        v.setVisibility(talk.oo == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
