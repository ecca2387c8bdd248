/*
 * Holds two image icons and a label from the owner_footer_effect_button layout, with no bindable
 * variables. The inflate methods build that layout and return its binding. The shorter overload
 * fills in the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class OwnerFooterEffectBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView firstIcon;
    @NonNull
    public final AppCompatImageView secondIcon;
    @NonNull
    public final AppCompatTextView label;

    /**
     * The three views are stored as given in final fields, and the local field count goes to the
     * base class.
     */
    public OwnerFooterEffectBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView firstIcon, androidx.appcompat.widget.AppCompatImageView secondIcon, androidx.appcompat.widget.AppCompatTextView label) {

        super(_bindingComponent, _root, _localFieldCount);

        this.firstIcon = firstIcon;

        this.secondIcon = secondIcon;

        this.label = label;
    }

    @NonNull
    public static OwnerFooterEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {

        // Delegates with DataBindingUtil's default component, keeping root and attachToRoot as
        // passed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OwnerFooterEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {

        // The cast relies on inflateInternal returning the binding for owner_footer_effect_button.
        return (OwnerFooterEffectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.owner_footer_effect_button, root, attachToRoot, bindingComponent);
    }
}
