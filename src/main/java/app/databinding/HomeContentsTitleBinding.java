/*
 * Holds references to the views of the view_home_contents_title layout and inflates that layout
 * into this binding type. Callers normally use the three-argument inflate, which forwards the
 * default component to the four-argument overload, and that overload casts what
 * ViewDataBinding.inflateInternal returns. No variables or setters are declared, so callers change
 * content by reading the view fields directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import jp.obtarel.showroom.R;

public abstract class HomeContentsTitleBinding extends ViewDataBinding {

    @NonNull
    public final View divider;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatImageButton moreButton;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final Space spacer;
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * The int is forwarded to ViewDataBinding as its count of observed fields.
     */
    public HomeContentsTitleBinding(Object component, View root, int index, View divider, AppCompatImageView icon,
                                       AppCompatImageButton moreButton, LinearLayout container, Space spacer, AppCompatTextView titleText) {
        super(component, root, index);
        this.divider = divider;
        this.icon = icon;
        this.moreButton = moreButton;
        this.container = container;
        this.spacer = spacer;
        this.titleText = titleText;
    }

    @NonNull
    public static HomeContentsTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HomeContentsTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // If parent is non-null and attachToParent is false, the parent only supplies layout
        // params and the view is not added to it.
        return (HomeContentsTitleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_home_contents_title, parent, attachToParent, component);
    }
}
