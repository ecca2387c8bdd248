package core.client.app.data.remote.api.social;

import app.net.ServerConfig;

/**
 * The web host of the selected server, read again by update() after a server change.
 */
public final class Endpoints {

    private static String webBaseUrl;

    public static void update() {
        webBaseUrl = ServerConfig.getWebHost();
    }

    public static String getWebBaseUrl() {
        if (webBaseUrl == null) {
            update();
        }
        return webBaseUrl;
    }
}
