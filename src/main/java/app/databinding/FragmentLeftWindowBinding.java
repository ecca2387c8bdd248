/*
 * Binds the fragment_left_window_fragment layout, whose only exposed view is a FrameLayout. There
 * are no bindable variables. inflate goes through the data binding runtime, which creates the
 * concrete subclass that supplies frameContainer from the inflated tree.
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

public abstract class FragmentLeftWindowBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameContainer;

    public FragmentLeftWindowBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
    }

    @NonNull
    public static FragmentLeftWindowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, null unless one was registered through
        // DataBindingUtil.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLeftWindowBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Note that the layout resource name differs from the class name, so a rename of one does
        // not carry over to the other.
        return ViewDataBinding.<FragmentLeftWindowBinding>inflateInternal(inflater, R.layout.fragment_left_window_fragment, root, attachToRoot, component);
    }
}
