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

public class HeaderInterceptor implements u50.w_2 {
    public ObjectMapper jsonMapper;
    public CookieSync cookieSync;
    public RankingViewModel rankingViewModel;

    public HeaderInterceptor(ObjectMapper jsonMapper, CookieSync cookieSync, RankingViewModel rankingViewModel) {
        this.jsonMapper = jsonMapper;
        this.cookieSync = cookieSync;
        this.rankingViewModel = rankingViewModel;
    }

    @Override
    public u50.d0_2 intercept(u50.w_2.a_2 chain) throws IOException {
        u50.b0_2 originalRequest = chain.request();

        u50.b0_2.a_2 requestBuilder = originalRequest.i();
        Map<String, String> headers = new HashMap<>();
        cookieSync.addCookieHeader(headers, originalRequest.l().toString());
        WebUtils.addRequestHeaders(headers, originalRequest.l(), originalRequest.h(), originalRequest.a());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.a(entry.getKey(), entry.getValue());
        }
        u50.b0_2 request = requestBuilder.b();
        // log the outgoing request; header values carry credentials and cookies, so only the added header names are logged
        AppLogger.logInfo("request: %s\n%s\n%s\n%s\n", request.h(), request.l().toString(), headers.keySet().toString(), request.a() == null ? null : request.a().toString());
        ElapsedTimer stopWatch = ElapsedTimer.create();
        stopWatch.start();
        u50.d0_2 response = chain.a(request);
        // log response time
        if (stopWatch.isRunning()) {
            stopWatch.stop();
            AppLogger.logInfo("response: %d, %s", stopWatch.elapsed(TimeUnit.MILLISECONDS), request.l());
        }
        cookieSync.saveCookies(response.T("Set-Cookie"), originalRequest.l().toString());

        if (response.o() >= 300) {
            StopAppResponse stopResponse = AppStatusKt.parseStopAppResponse(response, jsonMapper);
            if (stopResponse != null) {
                AppLogger.resetSession();
                this.rankingViewModel.setState(new StopAppState.StopApp(stopResponse));
                // clear the error response
                response = response.l0()
                        .b(u50.e0_2.create(response.d().contentType(), "{\"message\":\"\"}"))
                        .c();
            }
        }

        return response;
    }
}
