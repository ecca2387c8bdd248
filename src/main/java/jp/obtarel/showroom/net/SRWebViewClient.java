/*
 * Handles page navigation events for the app's WebViews: it answers HTTP auth challenges from the
 * configured server with its Basic credentials, sends URL overrides to NetworkUtil, and shows or
 * hides a shared loading dialog. Debugging switches read from ServerConfig turn on remote
 * inspection on KitKat and later, or inject a Weinre script after each page load on older
 * versions.
 */
package jp.obtarel.showroom.net;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

public class SRWebViewClient extends WebViewClient
{
    private static final String TAG = "SRWebViewClient";
    private ProgressDialog mLoadingDialog;
    protected Activity mActivity;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SRWebViewClient(Activity activity)
    {
        mActivity = activity;
        // setWebContentsDebuggingEnabled is static, so once the inspector preference is on, it
        // applies to every WebView in the process, not just those using this client.
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT &&
                ServerConfig.getEnableInspector()) {
           WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
    {
        Logger.infof("onReceivedHttpAuthRequest, host:realm = " + host + ":" + realm);
        // Credentials are given only when the challenge host matches the configured server URL's
        // host, ignoring case; all other hosts get the default handling from the superclass.
        if (host != null && host.equalsIgnoreCase(Uri.parse(ServerConfig.getServerURL()).getHost())) {
            handler.proceed(ServerConfig.getBasicAuthUser(), ServerConfig.getBasicAuthPassword());
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Only below KitKat, where remote inspection is unavailable; the bookmarklet is injected
        // again after every finished page because each load replaces the document.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String weinre = ServerConfig.getWeinreBookmarklet();
            if (weinre != null) {
                // Add Weinre for debugging.
                view.loadUrl(weinre);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return NetworkUtil.shouldOverrideUrlLoading(mActivity , view, url);
    }

    public void showLoading()
    {
        // The dialog is created once, on first use, and later calls show that same instance again.
        if (mLoadingDialog == null) {
            mLoadingDialog = UiUtil.showLoadingDialog( mActivity );
            mLoadingDialog.setCancelable(true);
        }
        else {
            UiUtil.showProgressDialog( mLoadingDialog );
        }
    }

    public void hideLoading()
    {
        UiUtil.hideProgressDialog( mLoadingDialog );
    }
}
