/*
 * OkHttp interceptor that adds cookie, auth, device and digest headers to each outgoing request,
 * times the call, stores returned cookies and detects app-stop replies. CookieSync and
 * WebUtils.addRequestHeaders first write into one map, which is then copied onto the request, so
 * if both write the same name the later write wins. For a status of 300 or more, a stop-app body
 * moves the ranking view model into the StopApp state and the body passed on is replaced.
 */
package app.net;

import com.fasterxml.jackson.databind.ObjectMapper;

import analytics.AppLogger;

import app.remote.AppStatusKt;
import app.remote.RankingViewModel;
import app.remote.StopAppState;
import util.ElapsedTimer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.obtarel.showroom.data.source.remote.net.value.StopAppResponse;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;

public class HeaderInterceptor implements Interceptor {
    public ObjectMapper jsonMapper;
    public CookieSync cookieSync;
    public RankingViewModel rankingViewModel;

    public HeaderInterceptor(ObjectMapper jsonMapper, CookieSync cookieSync, RankingViewModel rankingViewModel) {
        this.jsonMapper = jsonMapper;
        this.cookieSync = cookieSync;
        this.rankingViewModel = rankingViewModel;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();

        Request.Builder requestBuilder = originalRequest.newBuilder();
        Map<String, String> headers = new HashMap<>();
        cookieSync.addCookieHeader(headers, originalRequest.url().toString());
        WebUtils.addRequestHeaders(headers, originalRequest.url(), originalRequest.method(), originalRequest.body());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header() replaces any value the original request already had under that name instead
            // of adding a second one.
            requestBuilder.header(entry.getKey(), entry.getValue());
        }
        Request request = requestBuilder.build();
        // log the outgoing request; header values carry credentials and cookies, so only the added header names are logged
        AppLogger.logInfo("request: %s\n%s\n%s\n%s\n", request.method(), request.url().toString(), headers.keySet().toString(), request.body() == null ? null : request.body().toString());
        ElapsedTimer stopWatch = ElapsedTimer.create();
        stopWatch.start();
        Response response = chain.proceed(request);
        // log response time
        if (stopWatch.isRunning()) {
            stopWatch.stop();
            AppLogger.logInfo("response: %d, %s", stopWatch.elapsed(TimeUnit.MILLISECONDS), request.url());
        }
        // Cookies are stored against the original URL, the same key used when they were attached
        // above.
        cookieSync.saveCookies(response.headers("Set-Cookie"), originalRequest.url().toString());

        if (response.code() >= 300) {
            // When this returns null the response is passed on unchanged.
            StopAppResponse stopResponse = AppStatusKt.parseStopAppResponse(response, jsonMapper);
            if (stopResponse != null) {
                AppLogger.resetSession();
                this.rankingViewModel.setState(new StopAppState.StopApp(stopResponse));
                // clear the error response
                response = response.newBuilder()
                        .body(ResponseBody.create(response.body().contentType(), "{\"message\":\"\"}"))
                        .build();
            }
        }

        return response;
    }
}
