/*
 * Subclass of PushedRoomBalloonView that inflates the balloon layout into itself and binds
 * viewerNum and roomImage. build constructs the view and calls onFinishInflate, so the views are
 * bound before setup is called. A view created with the constructor alone keeps null view fields
 * until it is inflated.
 */
package jp.obtarel.showroom.feature.room.menu.other_live;

import android.view.View;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PushedRoomBalloonView_ extends PushedRoomBalloonView implements HasViews, OnViewChangedListener {
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PushedRoomBalloonView_(Context context) {
        super(context);
        init_();
    }

    public static PushedRoomBalloonView build(Context context) {
        PushedRoomBalloonView_ instance = new PushedRoomBalloonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Stops repeated onFinishInflate calls from inflating the layout and rebinding the views
        // twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_room_menu_other_lives_pushed_room_balloon_view, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this instance's notifier so the static registration attaches this
        // listener to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewerNum = ((TextView) hasViews.internalFindViewById(R.id.view_num));
        roomImage = ((ImageView) hasViews.internalFindViewById(R.id.room_image));
    }
}
