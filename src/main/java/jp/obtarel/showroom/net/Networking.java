/*
 * Sends asynchronous HTTP requests through OkHttp clients owned by the application object. get and
 * post use the app's general HTTP client, while getImage uses its image client. Each call enqueues
 * its request and returns at once, and the result goes to the callback.
 */
package jp.obtarel.showroom.net;

import com.squareup.okhttp.Request;

import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.Map;

import jp.obtarel.showroom.App;

public class Networking {

    /**
     * Must be set before any request is made; Networking_ assigns it in init_.
     */
    protected App app;

    public void get(String url, Callback responseCallback) {
        Request request = new Request.Builder()
                .url(url)
                .get().build();

        app.getHttpClient().newCall(request).enqueue(responseCallback);
    }

    public void getImage(String url, Callback responseCallback) {
        Request request = new Request.Builder()
                .url(url)
                .get().build();

        app.getImageClient().newCall(request).enqueue(responseCallback);
    }

    public void post(String url, Map<String, String> params, Callback responseCallback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Entries with null values are dropped rather than sent, and a null map produces an empty
        // form body.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()){
                if (param.getValue() != null) {
                    builder.add(param.getKey(), param.getValue());
                }
            }
        }
        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body).build();

        app.getHttpClient().newCall(request).enqueue(responseCallback);
    }

}
