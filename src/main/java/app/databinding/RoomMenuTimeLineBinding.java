/*
 * Abstract holder for the room menu timeline fragment layout: a nested scroll view, four inner tab
 * item views for home, follow, notice and history, and a frame named tabContent. It declares no
 * variables. Both inflate overloads inflate fragment_room_menu_time_line, and the short one passes
 * the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;

abstract public class RoomMenuTimeLineBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    /**
     * First of four tab fields of the same custom view type; each one is a distinct view in the
     * layout.
     */
    @NonNull
    public final jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabHome;
    @NonNull
    public final jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabFollow;
    @NonNull
    public final jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabNotice;
    @NonNull
    public final jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabHistory;
    @NonNull
    public final android.widget.FrameLayout tabContent;

    /**
     * Stores the six views in field order; the local field count goes to the base class unchanged.
     */
    public RoomMenuTimeLineBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.core.widget.NestedScrollView scrollView
        , jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabHome
        , jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabFollow
        , jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabNotice
        , jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabHistory
        , android.widget.FrameLayout tabContent
        ) {
        // Java requires the base constructor first, so the tab fields are assigned only after it
        // returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.tabHome = tabHome;
        this.tabFollow = tabFollow;
        this.tabNotice = tabNotice;
        this.tabHistory = tabHistory;
        this.tabContent = tabContent;
    }

    @NonNull
    public static RoomMenuTimeLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload called with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RoomMenuTimeLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Attaches the inflated view to root only when attachToRoot is true.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_room_menu_time_line, root, attachToRoot, component);
    }
}
