/*
 * Declares the binding type for a web view screen. It holds a progress bar, a navigation bar, a
 * swipe-to-refresh container and a toolbar with a badge. No variables are declared, so the class
 * only exposes the inflated views. inflateBinding creates it from the layout resource, and the
 * short form uses the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.NavigationBarWithImeSpaceView;
import jp.obtarel.showroom.common.view.SRProgressBar;
import jp.obtarel.showroom.common.view.ToolbarWithBadgeView;

public abstract class WebViewBinding extends ViewDataBinding {

    @NonNull
    public final SRProgressBar progressBar;
    @NonNull
    public final NavigationBarWithImeSpaceView navigationBar;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final ToolbarWithBadgeView toolbarWithBadge;

    /**
     * Each argument is assigned to the field of the same name; the fields are final, so these
     * references stay fixed for the binding's life.
     */
    public WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , SRProgressBar progressBar, NavigationBarWithImeSpaceView navigationBar, SwipeRefreshLayout refreshLayout
            , ToolbarWithBadgeView toolbarWithBadge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.navigationBar = navigationBar;
        this.refreshLayout = refreshLayout;
        this.toolbarWithBadge = toolbarWithBadge;
    }

    @NonNull
    public static WebViewBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateBinding(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WebViewBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Casts the inflated binding; ClassCastException results if the layout's binding is
        // another type.
        return (WebViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_web_view, root, attachToRoot, component);
    }

}
