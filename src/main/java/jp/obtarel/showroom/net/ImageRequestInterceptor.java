package jp.obtarel.showroom.net;

import com.c.b.ae;
import com.c.b.af;
import com.c.b.aj;
import com.c.b.ak;
import com.c.b.am;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 画像リクエストに認証ヘッダを差し込むためのインターセプタ
 */
public class ImageRequestInterceptor implements ae {

    @Override
    public am intercept(af chain) throws IOException {
        aj request = chain.a();
        ak builder = request.h();

        // A fresh map per request, so headers never carry over between images.
        Map<String, String> headers = new HashMap<String, String>();
        NetworkUtil.putAuthHeaders(headers, ServerConfig.getBasicAuthUser(), ServerConfig.getBasicAuthPassword(), request.b());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.b(entry.getKey(), entry.getValue());
        }
        return chain.a(builder.b());
    }
}
