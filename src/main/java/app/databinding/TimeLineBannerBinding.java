/*
 * Abstract holder for the time line banner cell layout, which exposes a single aspect-ratio image
 * view, banner. Both inflate overloads inflate time_line_banner_cell, and the short one passes the
 * default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;

abstract public class TimeLineBannerBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final jp.obtarel.showroom.common.view.AspectRatioImageView banner;

    /**
     * Stores the banner view that was already found; the local field count goes to the base class.
     */
    public TimeLineBannerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , jp.obtarel.showroom.common.view.AspectRatioImageView banner
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
    }

    @NonNull
    public static TimeLineBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TimeLineBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Attaches to root only when attachToRoot is true.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.time_line_banner_cell, root, attachToRoot, component);
    }
}
