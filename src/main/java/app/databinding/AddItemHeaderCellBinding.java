/*
 * Holds the icon and container views of the add_item_header_cell layout and inflates that layout
 * into a binding of this type. Both inflate overloads end in ViewDataBinding.inflateInternal,
 * which builds the concrete binding, and the view fields are final and set once from the
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class AddItemHeaderCellBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final RelativeLayout container;

    /**
     * The int is handed to ViewDataBinding as the number of observed fields the binding keeps.
     */
    public AddItemHeaderCellBinding(Object component, View root, int index, ImageView icon,
                                       RelativeLayout container) {
        super(component, root, index);
        this.icon = icon;
        this.container = container;
    }

    @NonNull
    public static AddItemHeaderCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with the default component from DataBindingUtil, which is null unless one has
        // been set.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AddItemHeaderCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast relies on inflateInternal building a binding of this type for
        // add_item_header_cell, and with attachToParent true the new view is added to parent at
        // once.
        return (AddItemHeaderCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.add_item_header_cell, parent, attachToParent, component);
    }
}
