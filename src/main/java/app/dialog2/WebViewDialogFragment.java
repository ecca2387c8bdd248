/*
 * Hosts an internal web page in a full-screen dialog fragment with a toolbar, a progress bar and a
 * WebView. onCreate keeps the saved bundle and the App; setupWebView then configures the client,
 * settings, chrome helper, dark mode and analytics bridge, and either restores the saved page or
 * loads the url argument. onSaveInstanceState writes the WebView and chrome helper state for the
 * next onCreate, and onDestroyView destroys the WebView and drops the reference. Dismissal posts a
 * DismissEvent to the app, and login events that ask for it reload the page.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.analytics.AdjustWebBridge;
import app.di2.AppHolder;
import app.net.AuthWebViewClient;
import app.net.WebUtils;
import app.ui.ext.FragmentKt;
import app.util3.DeviceUtils;
import app.util3.ThemeHelper;
import app.util3.ToastHelper;

import dialogs.FullScreenDialogFragment;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.SRProgressBar;
import jp.obtarel.showroom.data.source.remote.net.SRWebChromeClientHelper;

import ui.adapters.ViewExtensionsKt;

public class WebViewDialogFragment extends FullScreenDialogFragment {
  public App app;
  public WebView webView;
  public RelativeLayout container;
  public String url;
  public Bundle savedState;
  public SRProgressBar progressBar;
  public SRWebChromeClientHelper chromeClientHelper;
  public DialogHelper dialogHelper;
  public Toolbar toolbar;

  /**
   * Chooses the toolbar icon only: a back arrow when true, a close icon otherwise; both dismiss.
   */
  public boolean showBackArrow;
  /**
   * When true, the back key no longer walks back through the page history.
   */
  public boolean backDisabled;

  private void reloadWebView() {
    // webView is null after onDestroyView, so a late reload request does nothing.
    if (webView != null) {
      webView.reload();
    }
  }

  private void setupToolbar() {
    if (showBackArrow) {
      toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
    } else {
      toolbar.setNavigationIcon(R.drawable.ic_close);
    }
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
  }

  @SuppressLint("SetJavaScriptEnabled")
  public void setupWebView() {
    ViewExtensionsKt.applyWindowInsets(container, true);
    AuthWebViewClient client = new AuthWebViewClient(getActivity()) {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bar shows from page start to page finish, for each navigation inside the WebView.
        progressBar.setVisibility(View.GONE);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
      }
    };

    View.OnKeyListener cb = new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key release is handled, so one press goes back one page; with no history or
        // with backDisabled it returns false and the dialog's own back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
            && !backDisabled && webView.canGoBack()) {
          webView.goBack();
          return true;
        }

        return false;
      }
    };

    webView.setWebViewClient(client);
    // The app's prefix goes in front of the WebView's default user agent, which is kept as the
    // tail.
    webView.getSettings().setUserAgentString(WebUtils.buildUserAgent() + webView.getSettings().getUserAgentString());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.setVerticalScrollbarOverlay(false);
    webView.setOnKeyListener(cb);

    chromeClientHelper = new SRWebChromeClientHelper();
    chromeClientHelper.setupWebView(this, webView);

    ThemeHelper.applyWebDarkMode(requireContext(), webView);

    getViewLifecycleOwner().getLifecycle().addObserver(new AdjustWebBridge(AppHolder.getApp(), webView));

    final String url = getArguments().getString("url");
    boolean isInternal = WebUtils.isInternalUrlString(url);
    // Only internal URLs are allowed; any other url argument stops setup with an AssertionError.
    if (!isInternal) {
      throw new AssertionError("Not internal URL.");
    }

    // A restored bundle is used once and cleared, so a later setup loads the url instead of
    // restoring again.
    if (this.savedState != null) {
      webView.restoreState(this.savedState);
      chromeClientHelper.restoreState(this.savedState);
      this.savedState = null;
    } else {
      // When handleUrlLoad returns false, ToastHelper.loadUrl loads the URL instead.
      boolean loadStatus = WebUtils.handleUrlLoad(getActivity(), webView, url);
      if (!loadStatus) {
        ToastHelper.loadUrl(webView, url);
      }
    }

    // Collected with the fragment's lifecycle; only events flagged for reload reload the current
    // page.
    FragmentKt.collectWithLifecycle(this, app.appConfig.getLoginEventsFlow(), (event) -> {
      if (event.getShouldReloadWebView()) {
        reloadPage(this);
      }
    });

    setupToolbar();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    chromeClientHelper.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedHelper) {
    super.onCreate(savedHelper);
    // Kept for setupWebView, which restores the WebView from it.
    this.savedState = savedHelper;
    app = (App) requireContext().getApplicationContext();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (webView != null) {
      DeviceUtils.destroyWebView(webView);
      webView = null;
    }
  }

  @Override
  public void onDismiss(DialogInterface dlg) {
    AppHolder.getApp().postEvent(new DismissEvent());
    super.onDismiss(dlg);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // This bundle returns through onCreate as savedState and is restored in setupWebView.
    webView.saveState(outState);
    chromeClientHelper.saveState(outState);
  }

  @Override
  public Dialog createDialog() {
    Dialog dialog = super.createDialog();
    if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
      // The slide-in animation is applied only when the window and its attributes exist.
      dialog.getWindow().getAttributes().windowAnimations = R.style.SlideInBottomWindowAnimation;
    }
    return dialog;
  }

  public static class DismissEvent {

  }

  public static void reloadPage(WebViewDialogFragment fragment) {
    fragment.reloadWebView();
  }
}
