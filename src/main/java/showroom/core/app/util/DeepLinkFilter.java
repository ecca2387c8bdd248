package showroom.core.app.util;

import jp.obtarel.showroom.util.Router;

public final class DeepLinkFilter {

    /**
     * Links that only bring the running app to the front open no screen.
     */
    public static boolean shouldIgnore(String url) {
        return Router.isBringFront(url);
    }
}
