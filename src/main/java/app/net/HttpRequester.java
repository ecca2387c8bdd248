package app.net;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.di2.AppHolder;

import jp.obtarel.showroom.App;

public class HttpRequester {
    public App app = AppHolder.getApp();

    public void enqueueDefault(String url, u50.f_2 callback) {
        u50.b0_2 request = new u50.b0_2.a_2()
                .t(url)
                .d().b();
        FirebasePerfOkHttpClient.enqueue(app.getBgScope().a(request), callback);
    }

    public void enqueueAlternate(String url, u50.f_2 callback) {
        u50.b0_2 request = new u50.b0_2.a_2()
                .t(url)
                .d().b();
        FirebasePerfOkHttpClient.enqueue(app.getAppScope().a(request), callback);
    }
}
