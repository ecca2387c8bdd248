/*
 * Subclass of RoomMenuTabItemView that inflates room_menu_tab_item into itself, binds the icon,
 * highlight, indicator and badge views, and then calls resetState. build is for creating the item
 * from code: it calls onFinishInflate itself, because no XML inflater will. When the item comes
 * from XML, the framework calls onFinishInflate, and the viewInflated flag stops the layout from
 * being added twice.
 */
package jp.obtarel.showroom.feature.room.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomMenuTabItemView_
        extends RoomMenuTabItemView
        implements HasViews, OnViewChangedListener
{

    public boolean viewInflated = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public RoomMenuTabItemView_(Context context, int iconResId) {
        super(context, iconResId);
        init_();
    }

    /**
     * Returns a fully bound item; the Context-and-icon constructor on its own leaves every child
     * field null.
     */
    public static RoomMenuTabItemView build(Context context, int iconResId) {
        RoomMenuTabItemView_ instance = new RoomMenuTabItemView_(context, iconResId);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabButtonImage = ((ImageView) hasViews.internalFindViewById(R.id.tab_button_image));
        tabButtonHighlight = ((ImageView) hasViews.internalFindViewById(R.id.tab_button_image_highlight));
        tabIndicator = ((ImageView) hasViews.internalFindViewById(R.id.tab_button_indicator));
        badgeView = hasViews.internalFindViewById(R.id.badge);
        badgeNumText = ((TextView) hasViews.internalFindViewById(R.id.badge_num));
        badgeText = ((TextView) hasViews.internalFindViewById(R.id.badge_text));
        // resetState uses all six children, so it runs only after every one is bound.
        resetState();
    }

    public final void init_() {
        // Swapping in this instance's notifier makes the static register call attach to it.
        // Putting the previous notifier back leaves any outer one in force.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.room_menu_tab_item, this);
            // Fires the listener registered in init_, which is onViewChanged.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public RoomMenuTabItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

}
