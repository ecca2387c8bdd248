/*
 * Binds TimelineGiftCellView's gift image, avatar, nickname, gift count and card after its layout
 * is inflated, and sends card taps to card(). Construction registers this view on its own
 * notifier. onFinishInflate inflates once and fires that notifier, which runs onViewChanged.
 * Instances made in code should come from build, which calls onFinishInflate itself.
 */
package jp.obtarel.showroom.feature.room.menu.timeline;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.GiftImageView;
import jp.obtarel.showroom.feature.room.RoomImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimelineGiftCellView_ extends TimelineGiftCellView implements HasViews, OnViewChangedListener {
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Set before inflating, so a later onFinishInflate call skips inflation and rebinding and only
     * reaches the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimelineGiftCellView_(final Context context) {
        super(context);
        init_();
    }

    /**
     * Views made in code receive no onFinishInflate from the framework, so build calls it to
     * inflate and bind before returning.
     */
    public static TimelineGiftCellView build(final Context context) {
        final TimelineGiftCellView_ instance = new TimelineGiftCellView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), 2130903237, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener registration goes to whichever notifier is current, so this instance's
        // notifier is current only for that call.
        final OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        giftImage = (GiftImageView) hasViews.internalFindViewById(R.id.gift_image);
        avatar = (RoomImageView) hasViews.internalFindViewById(R.id.avatar);
        nickname = (TextView) hasViews.internalFindViewById(R.id.nickname);
        giftNum = (TextView) hasViews.internalFindViewById(R.id.gift_num);
        card = (FrameLayout) hasViews.internalFindViewById(R.id.card);

        // A layout without a card id leaves card null, and then no tap handler is attached.
        if (card != null) {
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    card();
                }
            });
        }
    }
}
