/*
 * Configures and drives a WebView that shows a shop web page. setupWebView installs a client that
 * shows and hides the progress bar, answers HTTP auth only for the API host, and routes
 * navigation. That routing intercepts the payment-close URL, lets whitelisted prefixes load in
 * place and hands other URLs to WebUtils. The method then sets JavaScript, user agent, cache,
 * cookie and theme options. Finally it restores saved state or loads pageUrl, as a POST when
 * postData is set, but only for an internal URL. Pausing clears the cache, and listener receives
 * close and payment-closed events.
 */
package app.shop;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.ServerConfig;
import app.net.WebUtils;
import app.util3.ThemeHelper;
import app.util3.ToastUtils;
import analytics.AppLogger;
import dialogs.BaseFragment;

import java.nio.charset.Charset;
import java.util.HashSet;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.SRProgressBar;
import jp.obtarel.showroom.common.view.ToolbarWithBadgeView;

public class WebPageFragment extends BaseFragment {
  /**
   * Whitelisting counts as enabled whenever the whitelist singleton does not report itself
   * unavailable.
   */
  public static boolean isWhitelistEnabled() {
    return !ShopWebViewWhitelist.INSTANCE.isUnavailable();
  }

  public WebView webView;
  public Toolbar toolbar;
  public SRProgressBar progressBar;
  public SwipeRefreshLayout refreshLayout;
  public String pageUrl;
  public String postData;
  public Bundle savedState;
  public ToolbarWithBadgeView toolbarWithBadge;
  public WebPageListener listener;

  /**
   * Reloads the page and stops the spinner at once, without waiting for the load to finish.
   */
  public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
    @Override public void onRefresh() {
      webView.reload();
      refreshLayout.setRefreshing(false);
    }
  };

  /**
   * Prefix match against the whitelist; an empty set always gives false, and a URL passes if it
   * starts with any listed prefix.
   */
  public final boolean matchesWhitelist(String url) {
    final HashSet<String> list = ShopWebViewWhitelist.INSTANCE.getPrefixes();
    if (list.isEmpty()) return false;

    boolean matching = false;
    for (String x : list) {
      if (url.startsWith(x)) {
        matching = true;
        break;
      }
    }
    return matching;
  }

  /**
   * clearCache(true) also removes disk-cached files; clearMatches drops any find-in-page
   * highlights.
   */
  private void clearWebCache() {
    webView.clearCache(true);
    webView.clearMatches();
  }

  public void setListener(WebPageListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Cache is cleared before each pause.
   */
  @Override
  public void onPause() {
    clearWebCache();
    super.onPause();
  }

  /**
   * Returns early once viewDestroyed is set, since webView may no longer be usable; otherwise
   * WebView's own state goes into the Bundle.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    if (viewDestroyed) return;
    webView.saveState(outState);
  }

  /**
   * Requires webView, toolbar, toolbarWithBadge, progressBar and refreshLayout to be bound, and
   * pageUrl to be set when there is no savedState.
   */
  public void setupWebView() {
    toolbarWithBadge.setStatusBarSpace(false);

    final WebViewClient webViewClient = new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Page callbacks can arrive after the view is destroyed, so the progress bar is touched
        // only while the view exists.
        if (viewDestroyed) return;
        progressBar.setVisibility(View.GONE);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (viewDestroyed) return;
        progressBar.setVisibility(View.VISIBLE);
      }

      @Override
      public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        AppLogger.logInfoObject("onReceivedHttpAuthRequest, host:realm = " + host + ":" + realm);
        // Credentials are supplied only when the requested host equals the API base URL's host;
        // every other host is cancelled.
        if (host.equals(Uri.parse(ServerConfig.getApiBaseUrl()).getHost())) {
          handler.proceed(jp.obtarel.showroom.net.ServerConfig.getBasicAuthUser(),
              jp.obtarel.showroom.net.ServerConfig.getBasicAuthPassword());
        } else {
          handler.cancel();
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With a listener, the payment-close URL is consumed and reported; with none, it falls
        // through to the checks below.
        if (url.startsWith("showroom:///ec/payment_close"))
        {
          if (listener != null)
          {
            listener.onPaymentClosed();
            return true;
          }
        }

        // Returning false lets the WebView load whitelisted URLs itself.
        if (matchesWhitelist(url)) {
          return false;
        }

        return WebUtils.handleUrlLoad(getActivity(), view, url);
      }
    };

    webView.setWebViewClient(webViewClient);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setVerticalScrollbarOverlay(true);

    webView.getSettings().setAllowFileAccessFromFileURLs(false);
    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

    // The app's details are prepended to the WebView's default agent string; no separator is
    // inserted here.
    String extraAgentDetails = WebUtils.buildUserAgent();
    String existingUserAgent = webView.getSettings().getUserAgentString();
    webView.getSettings().setUserAgentString(extraAgentDetails + existingUserAgent);

    // Always fetches from the network and never serves from the HTTP cache.
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

    android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

    ThemeHelper.applyWebDarkMode(requireContext(), webView);

    refreshLayout.setOnRefreshListener(refreshListener);
    ToastUtils.styleRefreshLayout(refreshLayout);
    // The refresh listener is attached, but pull-to-refresh stays disabled until something
    // re-enables it.
    refreshLayout.setEnabled(false);

    // Saved state takes precedence and is consumed once, so a later setup loads pageUrl again.
    if (savedState != null) {
      webView.restoreState(savedState);
      savedState = null;
    }
    else {
      Uri uri = Uri.parse(pageUrl);
      // URLs that WebUtils does not treat as internal are not loaded at all.
      if (WebUtils.isInternalUrl(uri)) {
        if (postData != null) {
          // The POST body is sent as UTF-8 bytes of postData.
          webView.postUrl(pageUrl, postData.getBytes(Charset.forName("UTF-8")));
        }
        else {
          webView.loadUrl(pageUrl);
        }
      }
    }

    // The close button only notifies the listener; with no listener it does nothing.
    toolbar.setNavigationIcon(R.drawable.ic_close);
    toolbar.setNavigationOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (listener != null) {
            listener.onBackPressed();
          }
        }
      }
    );
  }

  /**
   * onBackPressed fires from the toolbar close button; onPaymentClosed fires when the
   * payment-close URL is intercepted.
   */
  public interface WebPageListener {
    void onBackPressed();
    void onPaymentClosed();
  }
}
