package jp.obtarel.showroom.net;

import com.c.b.aj;
import com.c.b.ak;
import com.c.b.al;
import com.c.b.l;
import com.c.b.x;

import java.util.Map;

import jp.obtarel.showroom.App;

public class Networking {

    protected App app;

    /**
     * Sent through the app's shared HTTP client.
     */
    public void get(String url, l responseCallback) {
        aj request = new ak()
                .a(url)
                .a().b();

        app.getHttpClient().a(request).a(responseCallback);
    }

    public void getImage(String url, l responseCallback) {
        aj request = new ak()
                .a(url)
                .a().b();

        // Same request as get, but sent through the image client instead.
        app.getImageClient().a(request).a(responseCallback);
    }

    public void post(String url, Map<String, String> params, l responseCallback) {
        x builder = new x();
        // A null map adds no fields, and entries with null values are skipped rather than sent
        // empty.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()){
                if (param.getValue() != null) {
                    builder.a(param.getKey(), param.getValue());
                }
            }
        }
        al body = builder.a();
        aj request = new ak()
                .a(url)
                .a(body).b();

        app.getHttpClient().a(request).a(responseCallback);
    }

}
