package jp.obtarel.showroom.net;

import com.c.b.ae;
import com.c.b.af;
import com.c.b.aj;
import com.c.b.ak;
import com.c.b.am;
import com.c.b.ao;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.net.value.StopAppResponse;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.Stopwatch;

public class RequestInterceptor implements ae {

    protected CookieRepository cookieRepository;

    @Override
    public am intercept(af chain) throws IOException {

        aj originalRequest = chain.a();

        ak newRequest = originalRequest.h();

        Map<String, String> headers = new HashMap<>();

        // Cookie, auth and digest headers are collected in one map first, so a name set twice is
        // added to the request once.
        cookieRepository.addCookieHeader(headers, originalRequest.d());

        // The digest is computed from the original request's body, which is what gets sent, since
        // only headers are added.
        NetworkUtil.putHeaders(headers,
                ServerConfig.getBasicAuthUser(),
                ServerConfig.getBasicAuthPassword(),
                originalRequest.b(),
                originalRequest.e(),
                originalRequest.g());

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            newRequest.b(entry.getKey(), entry.getValue());
        }

        aj request = newRequest.b();

        // 認証情報やクッキーを含むヘッダーとボディはログに出さない
        Logger.infof("request: %s\n%s\n",
                request.e(),
                request.d());

        // Timing covers only the downstream call, not the header building above.
        Stopwatch stopwatch = Stopwatch.createUnstarted();
        stopwatch.start();
        am response = chain.a(request);
        if (stopwatch.isRunning()) {
            stopwatch.stop();
            Logger.infof("response: %d, %s", stopwatch.elapsed(TimeUnit.MILLISECONDS), request.b());
        }

        // Cookies are stored before the 503 handling, so they are kept even when maintenance or
        // force update is signalled.
        cookieRepository.extractCookies(response.a("Set-Cookie"), originalRequest.d());

        response = NetworkUtil.preParseResponse(response);

        // Only a 503 carrying Maintenance or Force-Update equal to "1" leads to the dead-end
        // screen; any other 503 is returned unchanged.
        if (response.c() == 503) {
            boolean isMaintenance = "1".equals(response.a("Maintenance"));
            boolean isForceUpdate = "1".equals(response.a("Force-Update"));
            if (isMaintenance || isForceUpdate) {
                // If the body does not map to StopAppResponse, the mapper's exception propagates
                // out of intercept.
                String bodyStr = response.h().f();
                StopAppResponse value = App_.getInstance().getMapper().readValue(bodyStr, StopAppResponse.class);
                value.isMaintenance = isMaintenance;
                value.isForceUpdate = isForceUpdate;
                App_.getInstance().goToDeadEnd(value);
                // ボディは読み込み済みなので作り直す
                response = response.i().a(ao.a(response.h().a(), bodyStr)).a();
            }
        }

        return response;

    }
}
