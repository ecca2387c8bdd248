/*
 * Declares the binding type for the broadcast menu layout, with FrameLayout containers for the top
 * and bottom of the menu, and static inflateBinding factories that create it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class WelriVelBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout menuBottomLayout;
    @NonNull
    public final FrameLayout menuTopLayout;

    /**
     * Both views are FrameLayout, so callers must pass menuBottomLayout before menuTopLayout;
     * swapping them compiles but binds the wrong containers.
     */
    public WelriVelBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout menuBottomLayout, FrameLayout menuTopLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuBottomLayout = menuBottomLayout;
        this.menuTopLayout = menuTopLayout;
    }

    @NonNull
    public static WelriVelBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateBinding(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WelriVelBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The shorter form passes the default component here; the cast throws ClassCastException
        // if the layout's binding is not this type.
        return (WelriVelBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_broadcast_menu, root, attachToRoot, component);
    }

}
