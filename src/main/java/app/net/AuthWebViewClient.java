/*
 * WebView client that answers HTTP basic-auth challenges from the API host with the configured
 * credentials and sends every navigation attempt through WebUtils.handleUrlLoad.
 */
package app.net;

import android.app.Activity;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.webkit.WebViewClientCompat;

import analytics.AppLogger;

public class AuthWebViewClient extends WebViewClientCompat {

    public Activity activity;

    public AuthWebViewClient(Activity activity) {
        this.activity = activity;
        // WebView.setWebContentsDebuggingEnabled is process-wide, so once one client is built with
        // the inspector flag on, every WebView in the app can be debugged.
        if (ServerConfig.isInspectorEnabled())
            WebView.setWebContentsDebuggingEnabled(true);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        AppLogger.logInfoObject("onReceivedHttpAuthRequest, host:realm = " + host + ":" + realm);
        String apiHost = Uri.parse(ServerConfig.getApiBaseUrl()).getHost();
        // Hosts are compared case-insensitively with the host of the API base URL; any other host,
        // or a null one, gets the default WebView handling.
        if (host != null && apiHost != null && host.equalsIgnoreCase(apiHost)) {
            handler.proceed(jp.obtarel.showroom.net.ServerConfig.getBasicAuthUser(),
                    jp.obtarel.showroom.net.ServerConfig.getBasicAuthPassword());
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull WebResourceRequest request) {
        // Returning true keeps the WebView from loading the URL itself.
        return WebUtils.handleUrlLoad(activity, view, request.getUrl().toString());
    }
}
