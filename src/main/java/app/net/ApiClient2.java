/*
 * Sends POST form requests through OkHttp and turns each reply into one call on a ResultCallback,
 * made on the main thread. send builds a form body from a parameter map and hands the request to
 * enqueueRequest. enqueueRequest enqueues it with Firebase Performance monitoring, deserializes a
 * successful body with the shared Jackson mapper into the requested class, and picks onSuccess,
 * onError or onFailure. Each of those calls is posted through the lazily created main-looper
 * Handler, so callers may touch UI directly. The ShowroomApi and TrackingApi instances are only
 * held and handed out.
 */
package app.net;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import analytics.AppLogger;

import java.io.IOException;
import java.util.Map;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.data.source.remote.net.NetworkException;
import jp.obtarel.showroom.data.source.remote.net.value.ErrorResponse;
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okio.BufferedSink;

public class ApiClient2 {

    public App app;
    public ObjectMapper jsonMapper;
    public OkHttpClient httpClient;
    public ShowroomApi showroomApi;
    public TrackingApi trackingApi;
    public Handler mainHandler = null;

    /**
     * The context must be the App instance itself because it is cast to App; any other Context
     * fails here with ClassCastException.
     */
    public ApiClient2(Context context, ObjectMapper jsonMapper, OkHttpClient httpClient, ShowroomApi showroomApi, TrackingApi trackingApi) {
        this.app = (App) context;
        this.jsonMapper = jsonMapper;
        this.httpClient = httpClient;
        this.showroomApi = showroomApi;
        this.trackingApi = trackingApi;
    }

    public ShowroomApi getShowroomApi() {
        return showroomApi;
    }

    public TrackingApi getTrackingApi() {
        return trackingApi;
    }

    /**
     * Created on first use and bound to the application's main looper; the OkHttp callbacks below
     * call this from background threads to reach the main thread.
     */
    public Handler getMainHandler() {
        if (mainHandler == null)
            mainHandler = new Handler(app.getApplicationContext().getMainLooper());
        return mainHandler;
    }

    /**
     * Entries with a null value are dropped, so {a=1, b=null} posts a=1. hasParams stays false for
     * a null map, an empty map or all-null values, and the bodiless RequestBody below, which
     * declares no content type, is used instead.
     */
    public void send(String url, Map<String, String> params, Class cls, final ResultCallback callback) {

        boolean hasParams = false;
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    hasParams = true;
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }

        // without any parameter an empty body is posted
        final RequestBody requestBody = hasParams ? formBuilder.build() : new RequestBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {

            }
        };
        Request.Builder _request = new Request.Builder().url(url).post(requestBody);
        final Request request = _request.build();
        enqueueRequest(request, cls, callback);

    }

    /**
     * OkHttp calls onFailure for transport errors such as a lost connection or a timeout, and
     * onResponse for any HTTP reply including 4xx and 5xx, both on its own threads.
     */
    public final <Res> void enqueueRequest(final Request request, final Class cls, final ResultCallback callback) {
        Call call = httpClient.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call,new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onFailure(new NetworkException(request, e));
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        try {
                            // isSuccessful means a 2xx status; any other status reaches onFailure
                            // with the response wrapped in a NetworkException.
                            if (response.isSuccessful()) {
                                // The whole body is read into memory before the finally block
                                // closes the response, so the posted runnables use the parsed
                                // object rather than the stream.
                                final Object result = jsonMapper.readValue(response.body().bytes(), cls);
                                // onError is chosen only when all three hold: the parsed object is
                                // a ResultResponse, it reports hasError(), and the callback
                                // implements ErrorAwareCallback; a plain ResultCallback gets
                                // onSuccess even for an error result.
                                if (result instanceof ResultResponse && callback instanceof ErrorAwareCallback && ((ResultResponse) result).hasError()) {
                                    getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null)
                                                ((ErrorAwareCallback) callback).onError((ErrorResponse) result);
                                        }
                                    });
                                } else {
                                    getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null)
                                                callback.onSuccess(result);
                                        }
                                    });
                                }
                            } else {
                                getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null)
                                            callback.onFailure(new NetworkException(response));
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            // Reached when reading or mapping the body fails; a cause that is not
                            // already an IOException is wrapped in one, so callers get the same
                            // NetworkException type as for transport failures. Exceptions inside
                            // the posted runnables are not caught here, since those run later on
                            // the main thread.
                            AppLogger.logError(e);
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null)
                                        callback.onFailure(new NetworkException(request, e instanceof IOException ? (IOException) e : new IOException(e)));
                                }
                            });
                        } finally {
                            // Runs on every path and releases the connection for reuse, whether
                            // the body was consumed or left unread.
                            response.close();
                        }
                    }
                });
    }

}
