/*
 * Wires a TimelineCommentCellView to its layout in the same way. Construction registers this view
 * on a private notifier, onFinishInflate inflates once and notifies, and onViewChanged assigns
 * nickname, card, comment and avatar and routes card taps to Card(). Instances made in code should
 * come from build so that the inflation step runs.
 */
package jp.obtarel.showroom.feature.room.menu.timeline;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimelineCommentCellView_ extends TimelineCommentCellView implements HasViews, OnViewChangedListener {
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Set before inflating, so a second onFinishInflate call skips both the inflate and the
     * rebinding.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimelineCommentCellView_(final Context context) {
        super(context);
        init_();
    }

    public static TimelineCommentCellView build(final Context context) {
        final TimelineCommentCellView_ instance = new TimelineCommentCellView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated with this view as parent, so its children become children of
            // this cell and findViewById can reach them.
            inflate(getContext(), 2130903236, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, hence the temporary
        // swap and restore around it.
        final OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        nickname = (TextView) hasViews.internalFindViewById(R.id.nickname);
        card = (FrameLayout) hasViews.internalFindViewById(R.id.card);
        comment = (TextView) hasViews.internalFindViewById(R.id.comment);
        avatar = (RoomImageView) hasViews.internalFindViewById(R.id.avatar);

        // Taps are hooked up only when the layout supplies a card view.
        if (card != null) {
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Card();
                }
            });
        }
    }
}
