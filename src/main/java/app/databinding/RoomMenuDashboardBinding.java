/*
 * Exposes a frame container, a nested scroll view and three RoomMenuInnerTabItemView tabs from the
 * fragment_room_menu_liver_dashboard layout, with no bindable variables. The inflate methods build
 * that layout and return the binding. The shorter overload uses the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView;

public abstract class RoomMenuDashboardBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final RoomMenuInnerTabItemView tabItemFirst;
    @NonNull
    public final RoomMenuInnerTabItemView tabItemSecond;

    /**
     * The fifth view argument is stored as tabItemThird, which is declared at the end of the
     * class. Every field is final and set once here.
     */
    public RoomMenuDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout container, androidx.core.widget.NestedScrollView scrollView, jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabItemFirst, jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabItemSecond, jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView roomMenuInnerTabItemView3) {

        super(_bindingComponent, _root, _localFieldCount);

        this.container = container;  

        this.scrollView = scrollView;

        this.tabItemFirst = tabItemFirst;  

        this.tabItemSecond = tabItemSecond;  

        this.tabItemThird = roomMenuInnerTabItemView3;

    }

    @NonNull
    public static RoomMenuDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {

        // Delegates with DataBindingUtil's default component, keeping root and attachToRoot as
        // passed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RoomMenuDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {

        // The cast relies on inflateInternal returning the binding for
        // fragment_room_menu_liver_dashboard.
        return (RoomMenuDashboardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_room_menu_liver_dashboard, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public final RoomMenuInnerTabItemView tabItemThird;
}
