package jp.obtarel.showroom.feature.room.menu.timeline;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomImageView;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

/**
 * Binds the comment cell's views and its card click. Create instances through build() so the
 * layout is inflated.
 */
public final class TimelineCommentCellView_ extends TimelineCommentCellView implements a_2, b_2 {
    private boolean alreadyInflated_ = false;
    private final c onViewChangedNotifier_ = new c();

    public TimelineCommentCellView_(final Context context) {
        super(context);
        init_();
    }

    /**
     * Views created in code get no framework onFinishInflate call, so build() makes it to inflate
     * and bind the children.
     */
    public static TimelineCommentCellView build(final Context context) {
        final TimelineCommentCellView_ instance = new TimelineCommentCellView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps the layout inflated and the views bound once, even if onFinishInflate
        // runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), 2130903236, this);
            onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        final c previousNotifier_ = c.a(onViewChangedNotifier_);
        c.a((b_2) this);
        c.a(previousNotifier_);
    }

    @Override
    public void onViewChanged(final a_2 hasViews) {
        nickname = (TextView) hasViews.findViewById(R.id.nickname);
        card = (FrameLayout) hasViews.findViewById(R.id.card);
        comment = (TextView) hasViews.findViewById(R.id.comment);
        avatar = (RoomImageView) hasViews.findViewById(R.id.avatar);

        // Card() runs only through this listener, which is attached only when the layout has a
        // card view.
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
