/*
 * Builds the award row from code. The constructor registers the view with its own notifier. create
 * then calls onFinishInflate, which inflates room_profile_detail_award_item_view into this layout
 * once. Inflating fires onViewChanged, which assigns the image and the two text fields that
 * setAwardData writes to.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomProfileDetailAwardItemView_ extends RoomProfileDetailAwardItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate is called both by create and
     * by the framework.
     */
    public boolean viewInjected = false;
    public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public RoomProfileDetailAwardItemView_(Context context) {
        super(context);
        initInjection();
    }

    public static RoomProfileDetailAwardItemView create(Context context) {
        RoomProfileDetailAwardItemView_ builder = new RoomProfileDetailAwardItemView_(context);
        // Called by hand because a view built in code never gets the framework's onFinishInflate
        // callback, and without it the fields would stay null.
        builder.onFinishInflate();
        return builder;
    }

    public final void initInjection() {
        // Swaps in this view's notifier, registers this view on it, then restores the previous one
        // so other views' registrations are not affected.
        OnViewChangedNotifier preNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(preNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInjected) {
            viewInjected = true;
            // Passing this as the root attaches the layout's children directly under this
            // RelativeLayout, where findViewById can reach them.
            inflate(getContext(), R.layout.room_profile_detail_award_item_view, this);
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
        imageView = ((ImageView) views.internalFindViewById(R.id.imageView));
        mainText = ((TextView) views.internalFindViewById(R.id.main_text));
        subText = ((TextView) views.internalFindViewById(R.id.sub_text));
    }

}
