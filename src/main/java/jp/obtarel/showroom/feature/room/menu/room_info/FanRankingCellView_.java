package jp.obtarel.showroom.feature.room.menu.room_info;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomImageView;

import q.a.a.c.a;
import q.a.a.c.b;
import q.a.a.c.c;

/**
 * One fan ranking row. After fan_ranking_cell is inflated, its text and avatar views are bound and
 * taps on the card go to onCardClicked. This class does not call afterViews.
 */
public final class FanRankingCellView_
        extends FanRankingCellView
        implements a, b
{

    public boolean inflated = false;

    public final c lifecycleHelper = new c();

    public FanRankingCellView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void C(a hasViews) {
        // Each cast throws ClassCastException if the layout declares a different view type under
        // that id.
        rankText = ((TextView) hasViews.r(R.id.rank));
        avatarImage = ((RoomImageView) hasViews.r(R.id.avatar));
        nicknameText = ((TextView) hasViews.r(R.id.nickname));
        detailText = ((TextView) hasViews.r(R.id.detail));
        {
            View view = hasViews.r(R.id.card);
            // findViewById returns null when the layout has no card view, and the row then gets no
            // click handling.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onCardClicked();
                    }

                });
            }
        }
    }

    public final void init_() {
        c previousNotifier = c.c(this.lifecycleHelper);
        c.b(this);
        c.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.fan_ranking_cell, this);
            lifecycleHelper.a(this);
        }
        super.onFinishInflate();
    }

    public static FanRankingCellView build(Context context) {
        FanRankingCellView_ instance = new FanRankingCellView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T r(int id) {
        return findViewById(id);
    }

}
