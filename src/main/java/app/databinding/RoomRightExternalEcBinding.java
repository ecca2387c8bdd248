/*
 * Abstract binding base for the room_right_external_ec layout, holding its link list, its progress
 * bar and a view model variable. setViewModel is abstract; ExternalEcListBinding, for one, stores
 * the model in viewModel and updates both views from it.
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

public abstract class RoomRightExternalEcBinding extends ViewDataBinding
{
    /**
     * Public and not final, so a subclass can assign it in setViewModel; it stays null until a
     * model is set.
     */
    public ExternalEcViewModel viewModel;
    @NonNull
    public final ExternalEcLinkListView linkList;
    @NonNull
    public final ProgressBar progressBar;

    public RoomRightExternalEcBinding(Object _bindingComponent, View _root, int _localFieldCount, ExternalEcLinkListView view, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linkList = view;
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(@Nullable ExternalEcViewModel itemVM);

    @NonNull
    public static RoomRightExternalEcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the deprecated overload lets the caller pass a
        // component of its own.
        return inflater(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomRightExternalEcBinding inflater(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RoomRightExternalEcBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_right_external_ec, root, attachToRoot, component);
    }
}
