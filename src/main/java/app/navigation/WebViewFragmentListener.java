/*
 * Callback through which an implementer receives an SRWebViewFragment to attach.
 */
package app.navigation;

import jp.obtarel.showroom.feature.navigation.SRWebViewFragment;

public interface WebViewFragmentListener {
    void attachWebView(SRWebViewFragment webViewFragment);
}
