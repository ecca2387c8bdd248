/*
 * Exposes the ToolbarWithBadgeView of the fragment_settings_wrapper layout and nothing else.
 * Callers inflate it through the three-argument inflate, which adds the default binding component,
 * or through the deprecated four-argument form, which calls ViewDataBinding.inflateInternal with
 * the layout id. The concrete subclass that comes back passes the mapped toolbar to this
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.ToolbarWithBadgeView;

public abstract class SettingsWrapperBinding extends ViewDataBinding {

    // auto generated fields
    @NonNull
    public final ToolbarWithBadgeView toolbar;

    public SettingsWrapperBinding(
            Object bindingComponent,
            View root,
            int localFieldId,
            ToolbarWithBadgeView toolbar) {

        super(bindingComponent, root, localFieldId);

        this.toolbar = toolbar;
    }

    @NonNull
    public static SettingsWrapperBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Same as the four-argument form with DataBindingUtil's default component, which may be
        // null.
        return inflate(
                inflater,
                parent,
                attachToParent,
                DataBindingUtil.getDefaultComponent()
        );
    }

    @Deprecated
    @NonNull
    public static SettingsWrapperBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent,
            @Nullable Object component) {

        // The inferred return type means a layout mapped to another binding class fails here with
        // a ClassCastException.
        return ViewDataBinding.inflateInternal(
                inflater,
                R.layout.fragment_settings_wrapper,
                parent,
                attachToParent,
                component
        );
    }
}
