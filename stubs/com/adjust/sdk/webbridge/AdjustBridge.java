// Stand-in for the Adjust attribution SDK's web view bridge (not served here): holds the web view while registered.
package com.adjust.sdk.webbridge;

import android.app.Application;
import android.webkit.WebView;

public class AdjustBridge {
    private static Application application;
    private static WebView webView;

    public static void setApplicationContext(Application app) {
        application = app;
    }

    public static void setWebView(WebView view) {
        webView = view;
    }

    public static void unregister() {
        webView = null;
    }
}
