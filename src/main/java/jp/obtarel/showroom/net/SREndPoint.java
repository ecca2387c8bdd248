/*
 * Retrofit endpoint whose URL and name are both the configured server URL, read from ServerConfig
 * on each call.
 */
package jp.obtarel.showroom.net;

import retrofit.Endpoint;

public class SREndPoint implements Endpoint {

    @Override
    public String getUrl() {
        return ServerConfig.getServerURL();
    }

    @Override
    public String getName() {
        return ServerConfig.getServerURL();
    }
}
