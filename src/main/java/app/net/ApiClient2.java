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

public class ApiClient2 {

    public App app;
    public ObjectMapper jsonMapper;
    public u50.z_2 httpClient;
    public ShowroomApi tokenStore;
    public TrackingApi sessionStore;
    public Handler mainHandler = null;

    public ApiClient2(Context context, ObjectMapper jsonMapper, u50.z_2 httpClient, ShowroomApi tokenStore, TrackingApi sessionStore) {
        this.app = (App) context;
        this.jsonMapper = jsonMapper;
        this.httpClient = httpClient;
        this.tokenStore = tokenStore;
        this.sessionStore = sessionStore;
    }

    public ShowroomApi getTokenStore() {
        return tokenStore;
    }

    public TrackingApi getSessionStore() {
        return sessionStore;
    }

    public Handler getMainHandler() {
        if (mainHandler == null)
            mainHandler = new Handler(app.getApplicationContext().getMainLooper());
        return mainHandler;
    }

    public void send(String url, Map<String, String> params, Class cls, final ResultCallback callback) {

        boolean hasParams = false;
        u50.s_2.a_2 formBuilder = new u50.s_2.a_2();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    hasParams = true;
                    formBuilder.a(entry.getKey(), entry.getValue());
                }
            }
        }

        // without any parameter an empty body is posted
        final u50.c0_2 requestBody = hasParams ? formBuilder.c() : new u50.c0_2() {
            @Override
            public u50.x_2 contentType() {
                return null;
            }

            @Override
            public void writeTo(j60.f_2 sink) throws IOException {

            }
        };
        u50.b0_2.a_2 _request = new u50.b0_2.a_2().t(url).k(requestBody);
        final u50.b0_2 request = _request.b();
        enqueueRequest(request, cls, callback);

    }

    public final <Res> void enqueueRequest(final u50.b0_2 request, final Class cls, final ResultCallback callback) {
        u50.e_2 call = httpClient.a(request);
        FirebasePerfOkHttpClient.enqueue(call,new u50.f_2() {
                    @Override
                    public void onFailure(u50.e_2 call, final IOException e) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onFailure(new NetworkException(request, e));
                            }
                        });
                    }

                    @Override
                    public void onResponse(u50.e_2 call, final u50.d0_2 response) {
                        try {
                            if (response.isSuccessful()) {
                                final Object result = jsonMapper.readValue(response.d().bytes(), cls);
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
                            AppLogger.logError(e);
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null)
                                        callback.onFailure(new NetworkException(request, e instanceof IOException ? (IOException) e : new IOException(e)));
                                }
                            });
                        } finally {
                            response.close();
                        }
                    }
                });
    }

}
