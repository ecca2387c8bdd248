/*
 * Enqueues plain GET requests, wrapped for Firebase Performance monitoring, on one of two OkHttp
 * clients held by the App: getBgScope() for enqueueDefault and getAppScope() for enqueueAlternate.
 * The callback runs on an OkHttp thread, not the main thread.
 */
package app.net;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.di2.AppHolder;

import jp.obtarel.showroom.App;
import okhttp3.Request;
import okhttp3.Callback;

public class HttpRequester {
    public App app = AppHolder.getApp();

    public void enqueueDefault(String url, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .get().build();
        FirebasePerfOkHttpClient.enqueue(app.getBgScope().newCall(request), callback);
    }

    public void enqueueAlternate(String url, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .get().build();
        FirebasePerfOkHttpClient.enqueue(app.getAppScope().newCall(request), callback);
    }
}
