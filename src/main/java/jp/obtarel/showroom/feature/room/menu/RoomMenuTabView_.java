/*
 * Subclass of RoomMenuTabView that inflates room_menu_tab into itself. It binds the tab list,
 * balloon anchor list, event balloon anchor, tweet button and button frame to fields of the base
 * class. The only constructor takes attributes, so the framework's call to onFinishInflate
 * triggers the inflation and then onViewChanged. A click on the tweet button is forwarded to
 * onTweetButtonClick.
 */
package jp.obtarel.showroom.feature.room.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.SRFloatingActionButton;

import core.base.app.util.ActivityHelper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomMenuTabView_
        extends RoomMenuTabView
        implements HasViews, OnViewChangedListener
{

    public boolean viewInflated = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public RoomMenuTabView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabList = ((LinearLayout) hasViews.internalFindViewById(R.id.tab_list));
        balloonAnchorList = ((LinearLayout) hasViews.internalFindViewById(R.id.balloon_anchor_list));
        eventBalloonAnchor = ((FrameLayout) hasViews.internalFindViewById(R.id.event_balloon_anchor));
        tweetButton = ((SRFloatingActionButton) hasViews.internalFindViewById(R.id.tweet_button));
        buttonFrame = ((FrameLayout) hasViews.internalFindViewById(R.id.button_frame));
        View view;
        view = tweetButton;
        // The null check lets a layout without a tweet_button bind the other views without
        // failing.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onTweetButtonClick();
                }

            });
        }
    }

    public final void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Called with the view's context during construction, before the layout is inflated and
        // while this instance's notifier is current.
        ActivityHelper.init(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInflated) {
            // Set before inflating, so a repeated call does nothing.
            viewInflated = true;
            inflate(getContext(), R.layout.room_menu_tab, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
