package app.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds the headers that WebUtils.addAuthHeader builds from the chat and web hosts to every request
 * passing through.
 */
public class CookieInterceptor implements u50.w_2 {

    @Override
    public u50.d0_2 intercept(u50.w_2.a_2 chain) throws IOException {
        u50.b0_2 original = chain.request();
        u50.b0_2.a_2 requestBuilder = original.i();
        Map<String, String> headers = new HashMap<>();
        WebUtils.addAuthHeader(headers, ServerConfig.getChatHost(), ServerConfig.getWebHost(), original.l());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.a(entry.getKey(), entry.getValue());
        }
        u50.b0_2 request = requestBuilder.b();
        return chain.a(request);
    }
}
