/*
 * Abstract binding for fragment_room_menu_shop that exposes a title TextView and a FrameLayout
 * container and declares no variables. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with that layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class RoomMenuShopBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @NonNull
    public final FrameLayout container;

    /**
     * The int is passed to ViewDataBinding as its observed-field count.
     */
    public RoomMenuShopBinding(Object component, View root, int index, TextView titleView, FrameLayout container) {
        super(component, root, index);
        this.titleView = titleView;
        this.container = container;
    }

    @NonNull
    public static RoomMenuShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with DataBindingUtil's default component, which is null unless one has been
        // set.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomMenuShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Casts what inflateInternal builds for this layout id, with attachToParent deciding
        // whether the view joins parent.
        return (RoomMenuShopBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_room_menu_shop, parent, attachToParent, component);
    }
}
