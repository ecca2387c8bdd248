/*
 * Holds typed references to the main screen's views, including the drawer, the navigation panel,
 * the nested AdObtaNixBaseBinding for the app bar and the retry view, plus one bindable
 * NavigationViewModel. Callers get an instance through inflate, which inflates
 * R.layout.activity_main and lets the data binding runtime build the concrete subclass. The view
 * fields are fixed at construction. navigationState changes only through the abstract setter that
 * a subclass implements.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.navigation.NavigationView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.NetworkRetryView;
import app.navigation.NavigationViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final DrawerLayout drawer;
    @NonNull
    public final AdObtaNixBaseBinding appBar;
    @NonNull
    public final FragmentContainerView navHost;
    @NonNull
    public final NavigationView navigation;
    @NonNull
    public final NetworkRetryView retryView;
    /**
     * Last value given to the navigation binding variable; nothing here assigns it, so it stays
     * null until a subclass's setNavigationState writes it.
     */
    public NavigationViewModel navigationState;

    public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView composeView,
            DrawerLayout drawer, AdObtaNixBaseBinding appBar,
            FragmentContainerView navHost, NavigationView navigation,
            NetworkRetryView retryView) {
        // _localFieldCount tells the base class how many observable fields it must keep change
        // listeners for; super has to run before the final view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView;
        this.drawer = drawer;
        this.appBar = appBar;
        this.navHost = navHost;
        this.navigation = navigation;
        this.retryView = retryView;
    }

    public abstract void setNavigationState(@Nullable NavigationViewModel navigationState);

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default DataBindingComponent, which stays null unless one was
        // installed through DataBindingUtil.setDefaultComponent.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMainBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding the runtime created for that layout, typed as this class.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }
}
