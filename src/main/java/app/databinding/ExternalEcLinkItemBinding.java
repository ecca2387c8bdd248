/*
 * Holds the icon and label of an external shop link row, plus two variable slots for the link data
 * and a listener whose setters a subclass implements. The static bind methods attach a binding to
 * a view already inflated from item_external_ec_link. They use the default binding component
 * unless one is passed.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.shop.ExternalEcLinkListener;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ExternalEcLink;

public abstract class ExternalEcLinkItemBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatTextView label;

    /**
     * Both views are stored as given, and the local field count goes to the base class.
     */
    public ExternalEcLinkItemBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView icon, androidx.appcompat.widget.AppCompatTextView label) {

        super(_bindingComponent, _root, _localFieldCount);

        this.icon = icon;

        this.label = label;
    }

    /**
     * A direct write to this public field calls no setter, so setEcLink is the route that reaches
     * the subclass.
     */
    public ExternalEcLink ecLink;

    public abstract void setEcLink(@Nullable ExternalEcLink ecLink);

    public ExternalEcLinkListener viewModel;

    public abstract void setViewModel(@Nullable ExternalEcLinkListener viewModel);

    public static ExternalEcLinkItemBinding bind(@NonNull View view) {

        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ExternalEcLinkItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {

        // ViewDataBinding.bind picks the binding for the item_external_ec_link layout id, so the
        // cast holds only for views from that layout.
        return (ExternalEcLinkItemBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_external_ec_link);
    }
}
