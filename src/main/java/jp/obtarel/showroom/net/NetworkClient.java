/*
 * Wraps Networking for callers that take raw OkHttp callbacks, without parsing. Server-relative
 * paths get the server URL as a prefix, and the external variants pass the URL unchanged. GET,
 * POST and image GET each go to the matching Networking method.
 */
package jp.obtarel.showroom.net;

import java.util.Map;

import jp.obtarel.showroom.App;
import com.squareup.okhttp.Callback;

public class NetworkClient {
    protected Networking networking;
    protected App app;

    public void get(String apiPath, com.squareup.okhttp.Callback callback) {
        networking.get(ServerConfig.getServerURL() + apiPath, callback);
    }

    public void post(String apiPath, Map<String, String> params, com.squareup.okhttp.Callback callback) {
        networking.post(ServerConfig.getServerURL() + apiPath, params, callback);
    }

    public void getExternal(String externalURL, com.squareup.okhttp.Callback callback) {
        networking.get(externalURL, callback);
    }

    public void getImageExternal(String externalURL, com.squareup.okhttp.Callback callback) {
        networking.getImage(externalURL, callback);
    }

    public void postExternal(String externalURL, Map<String, String> params, com.squareup.okhttp.Callback callback) {
        networking.post(externalURL, params, callback);
    }

}
