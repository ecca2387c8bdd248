package jp.obtarel.showroom.net;

import com.c.b.l;

import java.util.Map;

import jp.obtarel.showroom.App;

/**
 * Callback-based counterpart of JsonNetworkClient. Server paths are prefixed with
 * ServerConfig.getServerURL(), and external URLs are used as given.
 */
public class NetworkClient {
    protected Networking networking;
    protected App app;

    /**
     * apiPath is joined to the server URL with no separator, so it needs a leading "/".
     */
    public void get(String apiPath, l callback) {
        networking.get(ServerConfig.getServerURL() + apiPath, callback);
    }

    public void post(String apiPath, Map<String, String> params, l callback) {
        networking.post(ServerConfig.getServerURL() + apiPath, params, callback);
    }

    public void getExternal(String externalURL, l callback) {
        networking.get(externalURL, callback);
    }

    public void getImageExternal(String externalURL, l callback) {
        networking.getImage(externalURL, callback);
    }

    public void postExternal(String externalURL, Map<String, String> params, l callback) {
        networking.post(externalURL, params, callback);
    }

}
