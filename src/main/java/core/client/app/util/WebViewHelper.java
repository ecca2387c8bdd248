package core.client.app.util;

import app.di.AppContainer;
import jp.obtarel.showroom.feature.navigation.NavigationDrawerFragment;

public final class WebViewHelper {

    /**
     * Shows the page in the shell's web view.
     */
    public static void openUrl(String url) {
        if (url != null) {
            AppContainer.getApp().post(new NavigationDrawerFragment.OpenURLEvent(url));
        }
    }
}
