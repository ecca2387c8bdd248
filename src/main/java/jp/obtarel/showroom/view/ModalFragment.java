/*
 * Deprecated web-view modal kept as one shared instance in sSharedObject. showDialog either adds a
 * newly built fragment with toolbar, self-close and URL options, or queues the URL when the shared
 * one is visible. closeDialog loads the next queued URL; with an empty queue it blanks the page
 * and backs out of the modal. afterViews sets up the WebView, requires an internal start URL and
 * restores saved state after recreation.
 */
package jp.obtarel.showroom.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import java.util.LinkedList;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.base.ISupportFragmentController;
import jp.obtarel.showroom.feature.navigation.OnBackPressedHandler;
import jp.obtarel.showroom.net.NetworkUtil;
import jp.obtarel.showroom.net.SRWebChromeClientHelper;
import jp.obtarel.showroom.net.SRWebViewClient;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.SRUtil;
import jp.obtarel.showroom.util.UiUtil;

@Deprecated
public class ModalFragment extends BaseFragment implements OnBackPressedHandler {
    public static class LaunchRoomEvent {
        public String roomId;

        public LaunchRoomEvent(String roomId) {this.roomId = roomId;}
    }

    public static class ModalFragmentClosedEvent {}

    /**
     * When the base SRWebViewClient takes over a URL, this client reports it as handled and closes
     * the modal if allowSelfClose is set.
     */
    public static class ModalWebViewClient extends SRWebViewClient {
        final ModalFragment fragment;

        public ModalWebViewClient(ModalFragment fragment, Activity activity) {
            super(activity);
            this.fragment = fragment;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean redirected = false;
            view.canGoBack();

            // If super returns true, SRWebViewClient has handled the URL; returning false lets the
            // WebView load it itself.
            if (super.shouldOverrideUrlLoading(view, url)) {
                if (fragment.allowSelfClose) {
                    fragment.closeDialog();
                }
                redirected = true;
            }
            return redirected;
        }
    }

    public static final String NAME = "modal";

    private static ModalFragment sSharedObject = null;

    /**
     * Creates a ModalFragment_ on first use. showDialog, called on it, replaces sSharedObject with
     * a newly built fragment unless the current one is visible.
     */
    public static ModalFragment getSharedObject() {
        if (sSharedObject == null) {
            sSharedObject = new ModalFragment_();
        }
        return sSharedObject;
    }

    protected SRProgressBar loadingIndicator;
    protected WebView webView;
    protected Toolbar toolbar;

    /**
     * URLs waiting behind the visible shared modal, taken first-in first-out by closeDialog.
     */
    private LinkedList<String> mQueue = new LinkedList<>();

    private Bundle savedInstanceState;
    protected boolean withoutToolbar;
    protected boolean allowSelfClose;
    protected String url;

    private SRWebChromeClientHelper webChromeClientHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that afterViews can restore the WebView state. A recreated fragment also becomes
        // the shared instance, so later calls reach the live one.
        this.savedInstanceState = savedInstanceState;
        if (savedInstanceState != null) {
            sSharedObject = this;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes Back: it steps back through WebView history first and closes the modal
        // only when there is no history left.
        if (canBack()) {
            webView.goBack();
        } else {
            closeDialog();
        }
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        App_.getInstance().post(new ModalFragmentClosedEvent());
    }

    @Override
    public boolean canBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean showUpButton() {
        return canBack();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void afterViews() {
        // The subclass only adds the loading indicator, shown when a page starts and hidden when
        // it finishes.
        ModalWebViewClient webViewClient = new ModalWebViewClient(this, getActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingIndicator.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingIndicator.setVisibility(View.VISIBLE);
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setUserAgentString(NetworkUtil.userAgent());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollbarOverlay(false);

        webChromeClientHelper = new SRWebChromeClientHelper();
        webChromeClientHelper.setupWebView(this, webView);

        // The start URL comes from the arguments bundle; a URL that isn't internal throws
        // AssertionError instead of loading.
        String targetUrl = getArguments().getString("url");
        if (!SRUtil.isShowroomUrl(targetUrl)) {
            throw new AssertionError("Not internal URL.");
        }
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            webChromeClientHelper.restoreState(savedInstanceState);
            // Cleared so the saved state is applied only once.
            savedInstanceState = null;
        } else {
            // When NetworkUtil handles the URL itself, nothing is loaded into the WebView.
            if (!NetworkUtil.shouldOverrideUrlLoading(getActivity(), webView, targetUrl)) {
                UiUtil.loadUrl(webView, targetUrl);
            }
        }
        setupToolbar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the WebView history and the chrome helper state that afterViews restores after
        // recreation.
        webView.saveState(outState);
        webChromeClientHelper.saveState(outState);
    }

    private void setupToolbar() {
        if (withoutToolbar) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialog();
                }
            });
        }
    }

    public synchronized void showDialog(ISupportFragmentController activity, String url) {
        showDialog(activity, url, false, true, NAME);
    }

    public synchronized void showDialog(ISupportFragmentController activity, String url, boolean withoutToolbar) {
        showDialog(activity, url, withoutToolbar, true, NAME);
    }

    public void showDialog(ISupportFragmentController activity, String url, boolean withoutToolbar, boolean allowSelfClose) {
        showDialog(activity, url, withoutToolbar, allowSelfClose, NAME);
    }

    public synchronized void showDialog(ISupportFragmentController activity, String url, boolean withoutToolbar, boolean allowSelfClose, String tag) {
        Logger.leaveBreadcrumb("show modal fragment dialog : " + url);
        // For example, while a visible modal shows A, calls for B and C queue them; the next
        // closeDialog loads B, the one after that loads C, and a third closes the modal.
        if (sSharedObject != null && sSharedObject.isVisible()) {
            sSharedObject.mQueue.add(url);
        } else {
            // A fresh instance is built even when sSharedObject exists but isn't visible, and it
            // replaces the old reference.
            sSharedObject = ModalFragment_.builder().withoutToolbar(withoutToolbar).allowSelfClose(allowSelfClose).url(url).build();
            activity.addSupportFragment(sSharedObject, tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check, together with clearing the field, keeps destroyWebView to a single call
        // and skips it when no WebView was bound.
        if (webView != null) {
            SRUtil.destroyWebView(webView);
            webView = null;
        }
    }

    /**
     * Polls the shared instance's queue, but loads queued URLs into this instance's webView and
     * backs out through this instance's activity.
     */
    public synchronized void closeDialog() {
        Logger.leaveBreadcrumb("close modal fragment dialog");
        if (sSharedObject == null) {
            Logger.infof("Modal is already closed");
        } else {
            if (sSharedObject.mQueue.size() > 0) {
                String url = sSharedObject.mQueue.poll();
                if (url != null) {
                    if (!SRUtil.isShowroomUrl(url)) {
                        throw new AssertionError("Not internal URL.");
                    }
                    if (!NetworkUtil.shouldOverrideUrlLoading(getActivity(), webView, url)) {
                        UiUtil.loadUrl(webView, url);
                    }
                    return;
                }
            }

            // about:blank replaces the current page before the activity's back handling removes
            // the modal; sSharedObject is cleared last, so the next showDialog builds a new
            // fragment.
            webView.loadUrl("about:blank");
            getActivity().onBackPressed();
            sSharedObject = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webChromeClientHelper.onActivityResult(requestCode, resultCode, data);
    }
}
