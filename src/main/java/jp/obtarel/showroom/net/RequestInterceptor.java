/*
 * Adds the app's headers to each outgoing OkHttp request and inspects the reply. It gathers cookie
 * and device headers into a map and copies them onto a rebuilt request. It logs the method, URL
 * and timing, and stores any Set-Cookie value in the cookie repository. On a 503 flagged as
 * maintenance or forced update, it passes the parsed body to the application before returning the
 * response.
 */
package jp.obtarel.showroom.net;

import com.squareup.okhttp.Interceptor;

import com.squareup.okhttp.Request;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.data.source.remote.net.value.StopAppResponse;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.Stopwatch;

public class RequestInterceptor implements Interceptor {

    protected CookieRepository cookieRepository;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request originalRequest = chain.request();

        Request.Builder newRequest = originalRequest.newBuilder();

        // Cookies are added first, and putHeaders then writes its own header names; header() below
        // replaces any header of the same name already on the original request.
        Map<String, String> headers = new HashMap<>();

        cookieRepository.addCookieHeader(headers, originalRequest.urlString());

        // Passing the method and body lets the digest cover the GET query or the request body
        // text.
        NetworkUtil.putHeaders(headers,
                ServerConfig.getBasicAuthUser(),
                ServerConfig.getBasicAuthPassword(),
                originalRequest.url(),
                originalRequest.method(),
                originalRequest.body());

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            newRequest.header(entry.getKey(), entry.getValue());
        }

        Request request = newRequest.build();

        // 認証情報やクッキーを含むヘッダーとボディはログに出さない
        Logger.infof("request: %s\n%s\n",
                request.method(),
                request.urlString());

        Stopwatch stopwatch = Stopwatch.createUnstarted();
        stopwatch.start();
        Response response = chain.proceed(request);
        // The elapsed time is logged only while the stopwatch is still running.
        if (stopwatch.isRunning()) {
            stopwatch.stop();
            Logger.infof("response: %d, %s", stopwatch.elapsed(TimeUnit.MILLISECONDS), request.url());
        }

        cookieRepository.extractCookies(response.header("Set-Cookie"), originalRequest.urlString());

        response = NetworkUtil.preParseResponse(response);

        if (response.code() == 503) {
            // Only a header value of exactly "1" sets either flag; a 503 with neither flag is
            // returned unchanged.
            boolean isMaintenance = "1".equals(response.header("Maintenance"));
            boolean isForceUpdate = "1".equals(response.header("Force-Update"));
            if (isMaintenance || isForceUpdate) {
                // The body text is parsed into a StopAppResponse that carries both flags and is
                // passed to goToDeadEnd; the response still goes back to the caller.
                String bodyStr = response.body().string();
                StopAppResponse value = App_.getInstance().getMapper().readValue(bodyStr, StopAppResponse.class);
                value.isMaintenance = isMaintenance;
                value.isForceUpdate = isForceUpdate;
                App_.getInstance().goToDeadEnd(value);
                // ボディは読み込み済みなので作り直す
                response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), bodyStr)).build();
            }
        }

        return response;

    }
}
