/*
 * Declares the binding type for the home slide-banner layout, which holds a single ViewPager2, and
 * offers static factories that inflate that layout. The three-argument inflateBinding passes the
 * default binding component to the four-argument form.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import jp.obtarel.showroom.R;

public abstract class HomeSlideBannerBinding extends ViewDataBinding {

    @NonNull
    public final ViewPager2 bannerPager;

    public HomeSlideBannerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ViewPager2 bannerPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerPager = bannerPager;
    }

    @NonNull
    public static HomeSlideBannerBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateBinding(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HomeSlideBannerBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout resource and casts the result; a ClassCastException follows if the
        // binding for that layout is not this type. attachToRoot follows the LayoutInflater rule
        // and adds the view to root when true.
        return (HomeSlideBannerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_home_slidebanner, root, attachToRoot, component);
    }

}
