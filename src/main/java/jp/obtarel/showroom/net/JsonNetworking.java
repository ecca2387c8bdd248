/*
 * Runs HTTP requests on the app's OkHttp client and delivers the results on the main thread. get
 * and post build a GET or a form POST, and send enqueues it. The body is parsed with the app's
 * object mapper into the requested class. The outcome goes to the handler through mainHandler as
 * onSuccess, onInvalid or onFailure. getApi separately builds a Retrofit interface on the same
 * client and mapper, unless setApi has replaced it.
 */
package jp.obtarel.showroom.net;

import android.os.Handler;

import okio.BufferedSink;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.MediaType;

import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;

import java.io.IOException;
import java.util.Map;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.net.value.ErrorResponse;
import jp.obtarel.showroom.net.value.ResultResponse;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class JsonNetworking {
    protected App app;
    protected CookieRepository cookieRepository;
    protected Handler mainHandler;
    protected SRApi srApi;

    /**
     * Built once, on first use. After setApi(null), the next call builds a new one.
     */
    public SRApi getApi() {
        if (srApi == null) {
            RestAdapter apiClient = new RestAdapter.Builder()
                    .setEndpoint(new SREndPoint())
                    .setConverter(new SRJacksonConverter(app.getMapper()))
                    .setClient(new OkClient(app.getHttpClient()))
                    .build();

            srApi = apiClient.create(SRApi.class);
        }
        return srApi;
    }

    public void setApi(SRApi api) {
        srApi = api;
    }

    /**
     * Created on first use and bound to the main looper, so every posted Runnable runs on the UI
     * thread.
     */
    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(App_.getInstance().getApplicationContext().getMainLooper());
        }
        return mainHandler;
    }

    public void get(String urlSpec, final Class resClass, final OnResponseHandler onResponse) {
        final Request request = new Request.Builder()
                .url(urlSpec)
                .get()
                .build();

        send(request, resClass, onResponse);
    }


    /**
     * Entries with null values are skipped. If params is null or empty, or every value is null, an
     * empty body with no content type is sent instead of a form. For example, {"region": null}
     * posts an empty body.
     */
    public void post(String urlSpec, final Map<String, String> params, final Class resClass, final OnResponseHandler onResponse) {
        boolean hasValue = false;
        FormEncodingBuilder builder = new FormEncodingBuilder();

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null)
                    continue;
                builder.add(entry.getKey(), entry.getValue());
                hasValue = true;
            }
        }

        RequestBody body;
        if (hasValue)
            body = builder.build();
        else
            // empty body when there is no parameter to send
            body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return null;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                }
            };

        final Request request = new Request.Builder()
                .url(urlSpec)
                .post(body)
                .build();

        send(request, resClass, onResponse);
    }

    /**
     * The call runs on OkHttp's own threads. Each outcome is posted to the main handler, and
     * nothing is delivered when onResponse is null.
     */
    private <Res> void send(final Request request, final Class resClass, final OnResponseHandler onResponse) {
        app.getHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request failedRequest, final IOException e) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (onResponse != null)
                            onResponse.onFailure(new NetworkException(request, e));
                    }
                });
            }
            @Override
            public void onResponse(final Response response) throws IOException {
                if (response.isSuccessful()) {
                    App app = App_.getInstance();
                    // Parsing runs on the callback thread. If it throws an IOException, that
                    // is posted to the handler as a failure.
                    final Object result;
                    try {
                        // The whole body is read and parsed on the callback thread, before
                        // anything is posted to the main thread.
                        result = app.getMapper().readValue(response.body().bytes(), resClass);
                    } catch (final IOException e) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (onResponse != null)
                                    onResponse.onFailure(new NetworkException(request, e));
                            }
                        });
                        return;
                    }

                    // onInvalid is chosen only when all three hold: the result is a
                    // ResultResponse, the handler is an OnJsonResponseHandler and hasError() is
                    // true. In that case the parsed object is handed over as an ErrorResponse. In
                    // every other case onSuccess gets the result, even a ResultResponse that
                    // reports an error.
                    if (result instanceof ResultResponse && onResponse instanceof OnJsonResponseHandler && ((ResultResponse) result).hasError()) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (onResponse != null)
                                    ((OnJsonResponseHandler) onResponse).onInvalid((ErrorResponse) result);
                            }
                        });
                    } else {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (onResponse != null)
                                    onResponse.onSuccess(result);
                            }
                        });
                    }
                } else {
                    // A status outside 200–299 reaches the handler as a NetworkException that
                    // wraps the unread response, so NetworkException.getData can still read the
                    // body.
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (onResponse != null)
                                onResponse.onFailure(new NetworkException(response));
                        }
                    });
                }
            }

        });
    }

}
