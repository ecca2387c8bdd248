/*
 * Subclass that inflates vr_chat_view into this FrameLayout, binds the parent's view fields and
 * wires the card click. build constructs the view and calls onFinishInflate, which inflates once
 * and fires this instance's notifier. That reaches onViewChanged, which looks up each view,
 * installs the click listener and then calls afterViews.
 */
package jp.obtarel.showroom.feature.vr360.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VRChatView_ extends VRChatView
        implements HasViews, OnViewChangedListener {
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


    /**
     * Guards against inflating the layout twice if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VRChatView_(Context context) {
        super(context);
        init_();
    }

    public static VRChatView build(Context context) {
        VRChatView_ instance = new VRChatView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.vr_chat_view, this);
            // Triggers onViewChanged for this instance, so the fields are bound before
            // super.onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register itself, then restores the
        // previous one so registrations elsewhere are left as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nickname = (TextView) hasViews.internalFindViewById(R.id.nickname);
        card = (FrameLayout) hasViews.internalFindViewById(R.id.chat_body);
        avatar = (RoomImageView) hasViews.internalFindViewById(R.id.avatar);
        comment = (TextView) hasViews.internalFindViewById(R.id.comment);
        {
            // The click listener is set only when chat_body exists in the inflated layout.
            View view = hasViews.internalFindViewById(R.id.chat_body);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        VRChatView_.this.onClick();
                    }

                }

                );
            }
        }
        // Called last, so afterViews sees every field bound.
        afterViews();
    }

}
