/*
 * OkHttp interceptor that rebuilds each outgoing request. Its headers are whatever
 * WebUtils.addAuthHeader puts into a fresh map, given the basic-auth user and password from
 * ServerConfig and the request URL.
 */
package app.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

/**
 * Adds the headers that WebUtils.addAuthHeader builds from the server's account to every request
 * passing through.
 */
public class CookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        Map<String, String> headers = new HashMap<>();
        WebUtils.addAuthHeader(headers, jp.obtarel.showroom.net.ServerConfig.getBasicAuthUser(),
                jp.obtarel.showroom.net.ServerConfig.getBasicAuthPassword(), original.url());
        // header() replaces any existing value of the same name rather than adding a second one.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.header(entry.getKey(), entry.getValue());
        }
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
