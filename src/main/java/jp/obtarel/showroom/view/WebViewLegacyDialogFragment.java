/*
 * Shows a page in a fullscreen dialog's WebView. afterViews runs once the views are bound: it
 * installs the web and chrome clients, rejects a url argument that fails SRUtil.isShowroomUrl, and
 * then either restores saved WebView state or loads the page. The Bundle given to onCreate is kept
 * until afterViews uses it. Dismissal posts a WebViewDialogDismissEvent, and view teardown
 * destroys the WebView.
 */
package jp.obtarel.showroom.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.base.BaseFullscreenLegacyDialogFragment;
import jp.obtarel.showroom.net.NetworkUtil;
import jp.obtarel.showroom.net.SRWebChromeClientHelper;
import jp.obtarel.showroom.net.SRWebViewClient;
import jp.obtarel.showroom.util.SRUtil;
import jp.obtarel.showroom.util.UiUtil;

/**
 * Fullscreen dialog that hosts the WebView.
 */
public class WebViewLegacyDialogFragment extends BaseFullscreenLegacyDialogFragment {

    @Override
    protected boolean hideStatusBar() {
        return hideStatusBar;
    }

    /**
     * Held from onCreate until afterViews uses it once.
     */
    private Bundle savedInstanceState;

    protected boolean showArrowAsCloseButton;

    protected String url;

    /**
     * Defaults to false unless an injected argument overwrites it; hideStatusBar() returns this
     * value.
     */
    protected boolean hideStatusBar = false;

    protected SRProgressBar loadingIndicator;

    protected WebView webView;

    protected Toolbar toolbar;

    private SRWebChromeClientHelper webChromeClientHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void afterViews() {
        webView.setWebViewClient(new SRWebViewClient(getActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Together with onPageStarted, this keeps the spinner visible only while a page
                // loads.
                loadingIndicator.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingIndicator.setVisibility(View.VISIBLE);
            }
        });
        webView.getSettings().setUserAgentString(NetworkUtil.userAgent());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollbarOverlay(false);

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on key release makes one back press step back a single page. With
                // history, the page goes back and the event is consumed. Otherwise false leaves
                // the event to other handlers.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        webChromeClientHelper = new SRWebChromeClientHelper();
        webChromeClientHelper.setupWebView(this, webView);

        Bundle args = getArguments();
        // The URL comes straight from the arguments, not the injected url field. A URL that fails
        // the check stops with an AssertionError before anything loads.
        String actualUrl = args.getString("url");
        if (!SRUtil.isShowroomUrl(actualUrl)) {
            throw new AssertionError("Not internal URL.");
        }

        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            webChromeClientHelper.restoreState(savedInstanceState);
            // Clearing it means a view recreated in this same instance reloads actualUrl instead
            // of reapplying old state.
            savedInstanceState = null;
        } else {
            UiUtil.loadUrl(webView, actualUrl);
        }

        setupToolbar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the WebView history and the chrome helper's state, which afterViews restores from
        // the bundle passed to onCreate.
        webView.saveState(outState);
        webChromeClientHelper.saveState(outState);
    }

    private void setupToolbar() {
        // One of two fixed drawable resources is used as the icon; either way, a tap dismisses the
        // dialog.
        if (showArrowAsCloseButton) {
            toolbar.setNavigationIcon(2130837769);
        } else {
            toolbar.setNavigationIcon(2130837750);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Posted before the superclass handles the dismissal.
        App_.getInstance().post(new WebViewDialogDismissEvent());
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (webView != null) {
            // Runs after the superclass teardown; nulling the field stops a repeated onDestroyView
            // from destroying the same WebView twice.
            SRUtil.destroyWebView(webView);
            webView = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the chrome helper, which received this fragment in setupWebView.
        webChromeClientHelper.onActivityResult(requestCode, resultCode, data);
    }

    public static class WebViewDialogDismissEvent {}
}
