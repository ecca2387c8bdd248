package jp.obtarel.showroom.feature.room.menu.timeline;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.GiftImageView;
import jp.obtarel.showroom.feature.room.RoomImageView;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

public final class TimelineGiftCellView_ extends TimelineGiftCellView implements a_2, b_2 {
    private boolean alreadyInflated_ = false;
    private final c onViewChangedNotifier_ = new c();

    public TimelineGiftCellView_(final Context context) {
        super(context);
        init_();
    }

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
        giftImage = (GiftImageView) hasViews.findViewById(R.id.gift_image);
        avatar = (RoomImageView) hasViews.findViewById(R.id.avatar);
        nickname = (TextView) hasViews.findViewById(R.id.nickname);
        giftNum = (TextView) hasViews.findViewById(R.id.gift_num);
        card = (FrameLayout) hasViews.findViewById(R.id.card);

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
