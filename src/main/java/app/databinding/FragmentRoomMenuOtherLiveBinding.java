/*
 * Binds the fragment_room_menu_other_live layout and exposes one FrameLayout for hosting other
 * content. There are no bindable variables. inflate goes through the data binding runtime, which
 * builds the concrete subclass that finds frameContainer in the inflated tree.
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

public abstract class FragmentRoomMenuOtherLiveBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameContainer;

    public FragmentRoomMenuOtherLiveBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
    }

    @NonNull
    public static FragmentRoomMenuOtherLiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent, which may be null.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentRoomMenuOtherLiveBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated tree is added to root right away.
        return ViewDataBinding.<FragmentRoomMenuOtherLiveBinding>inflateInternal(inflater, R.layout.fragment_room_menu_other_live, root, attachToRoot, component);
    }
}
