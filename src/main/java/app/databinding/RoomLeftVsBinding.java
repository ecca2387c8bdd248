/*
 * Declares the binding type for the left versus layout. Its only view is a ComposeView that hosts
 * Compose content, and static factories inflate it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class RoomLeftVsBinding extends ViewDataBinding {

    @NonNull
    public final ComposeView composeView;

    public RoomLeftVsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ComposeView composeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView;
    }

    @NonNull
    public static RoomLeftVsBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateBinding(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RoomLeftVsBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Takes the component as an Object and casts the inflated binding, failing with
        // ClassCastException if the layout's binding is not this type. The shorter form passes the
        // default component.
        return (RoomLeftVsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_left_vs, root, attachToRoot, component);
    }

}
