/*
 * Abstract binding for the view_external_ec layout that exposes its link list and loading bar as
 * final fields. A subclass supplies setViewModel and the binding work. inflate builds the binding
 * with DataBindingUtil's default component and can attach the new view to a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.shop.ExternalEcViewModel;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.shop.ExternalEcLinkListView;

public abstract class ExternalEcBinding extends ViewDataBinding {
    public ExternalEcBinding(Object bindingComponent, View root, int localFieldCount, ExternalEcLinkListView linkList, ProgressBar loadingBar) {
        super(bindingComponent, root, localFieldCount);
        this.linkList = linkList;
        this.loadingBar = loadingBar;
    }

    @NonNull
    public static ExternalEcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with the default binding component. When attachToParent is false, parent only
        // supplies layout parameters.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ExternalEcBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast holds only if the layout's generated binding is a subclass of this type;
        // otherwise it throws ClassCastException.
        return (ExternalEcBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_external_ec, parent, attachToParent, component);
    }

    public abstract void setViewModel(@Nullable ExternalEcViewModel viewModel);

    @NonNull
    public final ExternalEcLinkListView linkList;

    @NonNull
    public final ProgressBar loadingBar;

    public ExternalEcViewModel viewModel;
}
