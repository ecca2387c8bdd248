/*
 * Binds the profile header and wires its buttons. Each constructor, including the AttributeSet
 * forms used for XML inflation as R.id.header, registers the view with its own notifier. The first
 * onFinishInflate inflates room_profile_header_view into this layout and fires the notifier.
 * onViewChanged then assigns roomImage and the two buttons and connects their clicks to
 * onTalkClick and onLiveClick.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.AspectRatioImageView;
import jp.obtarel.showroom.common.view.SRFloatingActionButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * プロフィール
 */
public final class RoomProfileHeaderView_ extends RoomProfileHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate from inflating the header layout again.
     */
    public boolean viewInjected = false;
    public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public RoomProfileHeaderView_(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Used when the header is inflated from XML; the framework then calls onFinishInflate, which
     * adds the children.
     */
    public RoomProfileHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    public RoomProfileHeaderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInjection();
    }

    public final void initInjection() {
        // The previous static notifier is put back right after this view registers, so this view
        // listens only to its own notifier.
        OnViewChangedNotifier preNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(preNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInjected) {
            viewInjected = true;
            // Children are attached under this view, so the lookups in onViewChanged search inside
            // the header.
            inflate(getContext(), R.layout.room_profile_header_view, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews views) {
        roomImage = ((AspectRatioImageView) views.internalFindViewById(R.id.room_image));
        talkButton = ((SRFloatingActionButton) views.internalFindViewById(R.id.talk_button));
        liveButton = ((SRFloatingActionButton) views.internalFindViewById(R.id.live_button));
        // SRFloatingActionButton is handled as an ImageButton here; a layout without the button
        // gets no listener, and clicks on it do nothing.
        ImageButton talkView = talkButton;
        if (talkView!= null) {
            talkView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RoomProfileHeaderView_.this.onTalkClick();
                }

            });
        }
        ImageButton liveView = liveButton;
        if (liveView!= null) {
            liveView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RoomProfileHeaderView_.this.onLiveClick();
                }

            });
        }
    }

}
