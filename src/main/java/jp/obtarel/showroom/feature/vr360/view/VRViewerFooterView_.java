/*
 * Fills this footer view with its layout and wires the layout's child views to the inherited
 * fields and click handlers. The constructor calls init_, which registers this view as the only
 * listener on its own notifier. onFinishInflate then inflates the layout once and notifies that
 * notifier, so onViewChanged runs. onViewChanged looks up each child by id, attaches click
 * listeners that forward to the inherited handler methods, and then calls afterViews. Because of
 * that order, the fields are null until inflation has happened.
 */
package jp.obtarel.showroom.feature.vr360.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.GiftButton;
import jp.obtarel.showroom.feature.room.RoomFooterButton;
import jp.obtarel.showroom.feature.room.RoomImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VRViewerFooterView_
        extends VRViewerFooterView
        implements HasViews, OnViewChangedListener {
    /**
     * The cast to T is unchecked, so a wrong type only fails where the caller casts the result, as
     * each lookup in onViewChanged does.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


    /**
     * Keeps inflation and notification to a single run. A later call to onFinishInflate skips
     * straight to the super call, so children are not added twice.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Only this view's listener is registered here, so notifyViewChanged reaches this instance's
     * onViewChanged and no other.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public VRViewerFooterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before onFinishInflate. Without the registration, the notification would reach
        // no listener and every field would stay null.
        init_();
    }

    /**
     * Builds the view in code rather than from a layout, and calls onFinishInflate itself to
     * trigger the inflate-and-bind step.
     */
    public static VRViewerFooterView build(Context context, AttributeSet attrs) {
        VRViewerFooterView_ instance = new VRViewerFooterView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the parent attaches the layout's children to this view, so the
            // findViewById calls in internalFindViewById can find them.
            inflate(getContext(), R.layout.vr360_viewer_footer_view, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener registers on whichever notifier is current. So this view's
        // notifier is swapped in for the call, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the layout has no view with that id. Listeners below are
        // attached only to views that were found, and commentInput is kept only as a local.
        avatarLayout = (FrameLayout) hasViews.internalFindViewById(R.id.user_avatar);
        gift_button = (GiftButton) hasViews.internalFindViewById(R.id.gift_button);
        next_live = (TextView) hasViews.internalFindViewById(R.id.next_live);
        avatarImage = (RoomImageView) hasViews.internalFindViewById(R.id.user_avatar_image);
        user_gold_text = (TextView) hasViews.internalFindViewById(R.id.user_gold_text);
        badgeImage = (AppCompatImageView) hasViews.internalFindViewById(R.id.tweeted_badge);
        closedFooter = (FrameLayout) hasViews.internalFindViewById(R.id.room_closed_footers);
        onLiveFooter = (FrameLayout) hasViews.internalFindViewById(R.id.room_onlive_footers);
        offLiveFooter = (FrameLayout) hasViews.internalFindViewById(R.id.room_offlive_footers);
        user_name_text = (TextView) hasViews.internalFindViewById(R.id.user_name_text);
        View commentInput = hasViews.internalFindViewById(R.id.comment_input);
        user_level_text = (TextView) hasViews.internalFindViewById(R.id.user_level_text);
        commentButton = (RoomFooterButton) hasViews.internalFindViewById(R.id.comment_button);
        vrSwitchButton = (RoomFooterButton) hasViews.internalFindViewById(R.id.vr_switch_button);
        vrRadarButton = (RoomFooterButton) hasViews.internalFindViewById(R.id.vr_radar_button);

        if (avatarLayout != null) {
            avatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VRViewerFooterView_.this.user_avatar();
                }
            });
        }

        if (commentInput != null) {
            commentInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VRViewerFooterView_.this.comment_input();
                }
            });
        }

        if (commentButton != null) {
            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VRViewerFooterView_.this.commentButton();
                }
            });
        }

        if (vrRadarButton != null) {
            vrRadarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VRViewerFooterView_.this.vrRadarButton();
                }
            });
        }

        if (vrSwitchButton != null) {
            vrSwitchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VRViewerFooterView_.this.vrSwitchButton();
                }
            });
        }

        // Runs last, so it can rely on every field and click listener having been set.
        afterViews();
    }

}
