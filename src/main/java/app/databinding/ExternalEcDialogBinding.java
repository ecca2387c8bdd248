/*
 * Declares the views of the dialog_external_ec layout: a progress bar, a content frame, a
 * pull-to-refresh container, a nested toolbar binding and a web view. The static inflate calls
 * hand the layout id to the library, which builds the concrete binding and returns it cast to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.SRProgressBar;

public abstract class ExternalEcDialogBinding extends ViewDataBinding {
    @NonNull
    public final SRProgressBar progressBar;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * A nested binding for an included layout rather than a view; a subclass must register it as a
     * contained binding so that it rebinds with this one.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final WebView webView;

    public ExternalEcDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, SRProgressBar progressBar, RelativeLayout contentLayout, SwipeRefreshLayout refreshLayout, ToolbarBinding toolbar, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @NonNull
    public static ExternalEcDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the library's default component to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ExternalEcDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ExternalEcDialogBinding) ViewDataBinding.<ExternalEcDialogBinding>inflateInternal(inflater, R.layout.dialog_external_ec, root, attachToRoot, component);
    }
}
