/*
 * Declares the home screen's views as final fields set once by the constructor: app bar, progress
 * bar, retry view, coordinator, tab layout, toolbar, compose view and view pager. The static
 * inflate methods build the binding by inflating the fragment_home layout through
 * ViewDataBinding.inflateInternal. The three-argument form supplies the default binding component
 * and delegates to the four-argument form, whose result is cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class HomeFragmentBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final jp.obtarel.showroom.common.view.SRProgressBar progressBar;
    @NonNull
    public final jp.obtarel.showroom.common.view.NetworkRetryView networkRetry;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    @NonNull
    public final jp.obtarel.showroom.common.view.SRTabLayout tabLayout;
    @NonNull
    public final jp.obtarel.showroom.common.view.ToolbarWithBadgeView toolbar;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeView;
    @NonNull
    public final jp.obtarel.showroom.feature.home.view.HomeViewPager viewPager;

    public HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , jp.obtarel.showroom.common.view.SRProgressBar progressBar
        , jp.obtarel.showroom.common.view.NetworkRetryView networkRetry
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinator
        , jp.obtarel.showroom.common.view.SRTabLayout tabLayout
        , jp.obtarel.showroom.common.view.ToolbarWithBadgeView toolbar
        , androidx.compose.ui.platform.ComposeView composeView
        , jp.obtarel.showroom.feature.home.view.HomeViewPager viewPager
        ) {
        // The base class is set up first; then each view is stored as given, in declaration order.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.progressBar = progressBar;
        this.networkRetry = networkRetry;
        this.coordinator = coordinator;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.composeView = composeView;
        this.viewPager = viewPager;
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast depends on the binding created for fragment_home being this class or a
        // subclass.
        return (HomeFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, jp.obtarel.showroom.R.layout.fragment_home, root, attachToRoot, component);
    }
}
