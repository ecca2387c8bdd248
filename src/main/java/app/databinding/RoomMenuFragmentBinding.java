/*
 * Holds the room menu screen's views as final fields set by the constructor: app bar, coordinator,
 * tab view, touch-through view and view pager. Callers obtain it through inflate, which inflates
 * the fragment_room_menu layout with ViewDataBinding.inflateInternal. The three-argument overload
 * only adds the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class RoomMenuFragmentBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    @NonNull
    public final jp.obtarel.showroom.feature.room.menu.RoomMenuTabView roomMenuTab;
    @NonNull
    public final jp.obtarel.showroom.feature.room.menu.TouchThroughView touchThrough;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    public RoomMenuFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinator
        , jp.obtarel.showroom.feature.room.menu.RoomMenuTabView roomMenuTab
        , jp.obtarel.showroom.feature.room.menu.TouchThroughView touchThrough
        , androidx.viewpager.widget.ViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.roomMenuTab = roomMenuTab;
        this.touchThrough = touchThrough;
        this.viewPager = viewPager;
    }

    @NonNull
    public static RoomMenuFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component comes from DataBindingUtil, so callers without a custom component
        // use this form.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RoomMenuFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // This overload is marked deprecated, yet it is still the one the shorter form calls.
        return (RoomMenuFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, jp.obtarel.showroom.R.layout.fragment_room_menu, root, attachToRoot, component);
    }
}
