/*
 * Builds one fan ranking row. The first onFinishInflate inflates the cell layout into this view
 * and fires the notifier. onViewChanged then binds the rank, avatar, nickname and detail views and
 * routes taps on the card view to onCardClicked. Unlike most views here, no afterViews call
 * follows the binding. build is the factory for code; it calls onFinishInflate because a view
 * constructed in code never gets that callback.
 */
package jp.obtarel.showroom.feature.room.menu.room_info;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FanRankingCellView_
        extends FanRankingCellView
        implements HasViews, OnViewChangedListener
{

    public boolean inflated = false;

    public final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public FanRankingCellView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rankText = ((TextView) hasViews.internalFindViewById(R.id.rank));
        avatarImage = ((RoomImageView) hasViews.internalFindViewById(R.id.avatar));
        nicknameText = ((TextView) hasViews.internalFindViewById(R.id.nickname));
        detailText = ((TextView) hasViews.internalFindViewById(R.id.detail));
        {
            // The card view is looked up only to attach the listener and is not kept in a field.
            // If the layout has no card id, taps on the row go unhandled instead of throwing.
            View view = hasViews.internalFindViewById(R.id.card);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    // Runs on the main thread like any click callback, so onCardClicked may touch
                    // the bound views.
                    @Override
                    public void onClick(View view) {
                        onCardClicked();
                    }

                });
            }
        }
    }

    public final void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.fan_ranking_cell, this);
            lifecycleHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static FanRankingCellView build(Context context) {
        FanRankingCellView_ instance = new FanRankingCellView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
