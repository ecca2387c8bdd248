/*
 * Abstract holder for a layout with an app bar, a coordinator, a progress bar, tabs, a badge
 * toolbar and a view pager, all stored as final fields. It declares no variables and no inflate
 * helpers, so instances come from a concrete subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

abstract public class TabbedToolbarBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    @NonNull
    public final jp.obtarel.showroom.common.view.SRProgressBar progressBar;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabs;
    @NonNull
    public final jp.obtarel.showroom.common.view.ToolbarWithBadgeView toolbar;
    @NonNull
    public final androidx.viewpager.widget.ViewPager pager;

    /**
     * Receives the six views already found, in field order, and stores each one unchanged.
     */
    public TabbedToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinator
        , jp.obtarel.showroom.common.view.SRProgressBar progressBar
        , com.google.android.material.tabs.TabLayout tabs
        , jp.obtarel.showroom.common.view.ToolbarWithBadgeView toolbar
        , androidx.viewpager.widget.ViewPager pager
        ) {
        // The base class gets the root and the local field count before any field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.progressBar = progressBar;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.pager = pager;
    }
}
