/*
 * Shows the screen the app falls back to when a stop-app response arrives, choosing between a
 * blocking dialog and an embedded web page. handleResponse reads the response flags and does one
 * of three things. It can show an update dialog that opens the response URL outside the app and
 * finishes. It can show a terms dialog whose OK button loads that URL into the WebView. Otherwise
 * it configures the WebView and loads the URL directly. The stopAppResponse, webView and
 * progressBar fields must be assigned before handleResponse runs, and the lifecycle overrides
 * forward pause and resume to the WebView.
 */
package jp.obtarel.showroom.feature.maintenance;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.net.WebUtils;
import app.util3.ToastHelper;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseActivity;
import jp.obtarel.showroom.common.view.SRProgressBar;
import jp.obtarel.showroom.data.source.remote.net.value.StopAppResponse;
import jp.obtarel.showroom.feature.navigation.NavigationActivity;
import jp.obtarel.showroom.net.SRWebViewClient;

import lib.core.app.AppContainer;
import org.androidannotations.api.builder.ActivityIntentBuilder;

public class DeadEndActivity extends BaseActivity {

    /**
     * handleResponse, both dialogs and every page load read this without a null check, so it must
     * be assigned first.
     */
    public StopAppResponse stopAppResponse;

    public WebView webView;

    public SRProgressBar progressBar;

    /**
     * Holds the most recently created dialog so onDestroy can dismiss it; each show method
     * replaces it.
     */
    public AlertDialog alertDialog;

    @Override
    public void addSupportFragment(Fragment fragment, String tag) {
    }

    @Override
    public void onDestroy() {
        // Resets the app-wide dead-end flag kept by AppContainer as this screen goes away.
        AppContainer.getInstance().setDeadEndShowing(false);
        // Dismissing a still-visible dialog before destruction keeps its window from outliving the
        // activity.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Guards against a lifecycle call arriving while webView is still unassigned.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Flags are checked in priority order: force update, then maintenance, then terms. For
     * example, a response with both isForceUpdate and isMaintenance true shows only the update
     * dialog. Each branch that loads a page calls setupWebView first, so the progress client and
     * JavaScript setting are in place before loading starts.
     */
    public void handleResponse() {
        if (stopAppResponse.isForceUpdate) {
            showForceUpdateDialog();
        } else if (stopAppResponse.isMaintenance) {
            setupWebView();
            ToastHelper.loadUrl(webView, stopAppResponse.url);
        } else if (stopAppResponse.isTermsAgreed) {
            showTermsDialog();
        } else {
            setupWebView();
            ToastHelper.loadUrl(webView, stopAppResponse.url);
        }
    }

    /**
     * Installs a client that shows progressBar from page start to page finish, sets the user agent
     * from WebUtils and enables JavaScript. progressBar must be non-null before the first page
     * starts.
     */
    public final void setupWebView() {
        SRWebViewClient progressWebViewClient = new SRWebViewClient(this) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The bar shows only while a page is loading.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                progressBar.setVisibility(View.VISIBLE);
            }
        };
        webView.setWebViewClient(progressWebViewClient);
        webView.getSettings().setUserAgentString(WebUtils.buildUserAgent());
        webView.setVerticalScrollbarOverlay(false);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Because the dialog is not cancelable, OK is the only exit. It opens stopAppResponse.url
     * through an ACTION_VIEW intent handled outside this screen, then finishes this activity.
     */
    public void showForceUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(stopAppResponse.message);
        builder.setPositiveButton(R.string.L_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Uri uri = Uri.parse(stopAppResponse.url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                startActivity(intent);
                finish();
            }
        });
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Starting from the application context rather than this activity is why
     * FLAG_ACTIVITY_NEW_TASK is set. The cast assumes NavigationActivity.newBuilder returns a
     * NavigationIntentBuilder.
     */
    public void navigateToOnlives() {
        ActivityIntentBuilder newBuilder = NavigationActivity.newBuilder(AppContainer.getInstance().getApplicationContext());
        newBuilder.flags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((NavigationActivity.NavigationIntentBuilder) newBuilder).withUrl("showroom:///onlives").start();
        finish();
    }

    /**
     * The WebView is configured up front but loads nothing until OK is pressed. The button then
     * closes the dialog and loads the URL behind it without finishing the activity.
     */
    public final void showTermsDialog() {
        setupWebView();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(stopAppResponse.message);
        builder.setPositiveButton(R.string.L_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ToastHelper.loadUrl(webView, stopAppResponse.url);
            }
        });
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
