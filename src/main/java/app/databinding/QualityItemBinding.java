/*
 * Abstract holder for the quality item layout, keeping an icon, a constraint root, a title and a
 * subtitle. Unlike the other helpers, its inflate methods do not inflate anything: they bind a
 * view that was already inflated from item_quality.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;

abstract public class QualityItemBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView icon;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitle;

    public QualityItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView icon
        , androidx.constraintlayout.widget.ConstraintLayout root
        , androidx.appcompat.widget.AppCompatTextView title
        , androidx.appcompat.widget.AppCompatTextView subtitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Despite its name, it expects a view inflated from item_quality and returns that view's
     * binding, using the default component.
     */
    public static QualityItemBinding inflate(@NonNull View root) {
        return inflate(root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static QualityItemBinding inflate(@NonNull View root, @Nullable Object component) {
        // bind returns the base binding type, hence the cast to this class.
        return (QualityItemBinding) androidx.databinding.ViewDataBinding.bind(component, root, R.layout.item_quality);
    }
}
