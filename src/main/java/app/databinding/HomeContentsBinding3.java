/*
 * Exposes the views of the fragment_home_contents layout: a home contents view, a network retry
 * view and a swipe refresh layout. It declares no variables. The inflate methods build the view
 * tree and its binding together, using the default binding component unless one is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.home.top.view.HomeContentsView;

public abstract class HomeContentsBinding3 extends ViewDataBinding {

    @NonNull
    public final HomeContentsView homeContents;

    /**
     * All three views are stored as passed. The retry view and refresh layout fields are declared
     * after the inflate methods but are set here like the first one.
     */
    public HomeContentsBinding3(Object _bindingComponent, View _root, int _localFieldCount, jp.obtarel.showroom.feature.home.top.view.HomeContentsView homeContents, jp.obtarel.showroom.common.view.NetworkRetryView networkRetryView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout) {

        super(_bindingComponent, _root, _localFieldCount);

        this.homeContents = homeContents;

        this.networkRetryView = networkRetryView;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static HomeContentsBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {

        // The shorter overload fills in DataBindingUtil's default component; attachToRoot adds the
        // new tree to root when true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HomeContentsBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {

        // The cast relies on inflateInternal returning the binding for fragment_home_contents.
        return (HomeContentsBinding3) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_contents, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public final jp.obtarel.showroom.common.view.NetworkRetryView networkRetryView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
}
