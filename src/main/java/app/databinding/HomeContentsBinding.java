/*
 * Abstract holder that keeps the HomeContentsView and the SwipeRefreshLayout of a layout as final
 * fields, set once by the constructor.
 */
package app.databinding;

import androidx.annotation.NonNull;

public abstract class HomeContentsBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final jp.obtarel.showroom.feature.home.top.view.HomeContentsView homeContents;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

    public HomeContentsBinding(final Object bindingComponent,
            final android.view.View root_, final int localFieldCount,
            final jp.obtarel.showroom.feature.home.top.view.HomeContentsView homeContents,
            final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh
            ) {
        // localFieldCount sizes the observable slots that ViewDataBinding keeps for subclasses.
        super(bindingComponent, root_, localFieldCount);
        this.homeContents = homeContents;
        this.swipeRefresh = swipeRefresh;
    }

}
