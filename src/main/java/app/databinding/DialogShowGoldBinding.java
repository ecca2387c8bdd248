/*
 * Binds the dialog_show_gold layout, which holds a fragment container and a toolbar, and has no
 * bindable variables. inflate goes through the data binding runtime, which builds the concrete
 * subclass that pulls both views out of the inflated tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import jp.obtarel.showroom.R;

public abstract class DialogShowGoldBinding extends ViewDataBinding {
    @NonNull
    public final FragmentContainerView container;
    @NonNull
    public final Toolbar toolbar;

    public DialogShowGoldBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView container, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.toolbar = toolbar;
    }

    @NonNull
    public static DialogShowGoldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent, so callers that never installed one
        // pass null through.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogShowGoldBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The returned binding owns the inflated hierarchy; when attachToRoot is false, root only
        // supplies layout parameters and the caller must add getRoot() itself.
        return ViewDataBinding.<DialogShowGoldBinding>inflateInternal(inflater, R.layout.dialog_show_gold, root, attachToRoot, component);
    }
}
