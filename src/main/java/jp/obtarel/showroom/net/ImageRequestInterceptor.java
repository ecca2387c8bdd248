/*
 * Rebuilds each outgoing request with the authentication headers that NetworkUtil.putAuthHeaders
 * computes for its URL and the configured basic-auth user and password.
 */
package jp.obtarel.showroom.net;

import com.squareup.okhttp.Interceptor;

import com.squareup.okhttp.Request;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 画像リクエストに認証ヘッダを差し込むためのインターセプタ
 */
public class ImageRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        Map<String, String> headers = new HashMap<String, String>();
        NetworkUtil.putAuthHeaders(headers, ServerConfig.getBasicAuthUser(), ServerConfig.getBasicAuthPassword(), request.url());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header() replaces any existing value of the same name, and an empty map leaves the
            // request unchanged.
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
