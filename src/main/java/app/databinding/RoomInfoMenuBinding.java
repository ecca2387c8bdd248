/*
 * Holds typed references to the scroll container, frame and three tab item views of a room
 * information menu, and inflates that layout into a binding. The constructor stores each view once
 * in a final field. There are no variables or setters, so callers use the binding only for view
 * access.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract; instances come from inflate, which returns the concrete binding for this layout.
 */
public abstract class RoomInfoMenuBinding extends ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final androidx.core.widget.NestedScrollView scrollContainer;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout frameContainer;
    @androidx.annotation.NonNull
    public final jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabFirst;
    @androidx.annotation.NonNull
    public final jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabSecond;
    @androidx.annotation.NonNull
    public final jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabThird;


    /**
     * Stores the arguments without checks, after the base constructor has run.
     */
    public RoomInfoMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.core.widget.NestedScrollView scrollContainer
        , android.widget.FrameLayout frameContainer
        , jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabFirst
        , jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabSecond
        , jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView tabThird
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollContainer = scrollContainer;
        this.frameContainer = frameContainer;
        this.tabFirst = tabFirst;
        this.tabSecond = tabSecond;
        this.tabThird = tabThird;
    }
    @NonNull
    public static RoomInfoMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RoomInfoMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated tree is added to root. With false, it stays
        // detached, and root only supplies layout params.
        return (RoomInfoMenuBinding) inflateInternal(inflater, jp.obtarel.showroom.R.layout.fragment_room_menu_room_info, root, attachToRoot, component);
    }
}
