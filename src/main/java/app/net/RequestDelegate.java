package app.net;

import app.di2.AppHolder;

import jp.obtarel.showroom.App;

public class RequestDelegate {
    public App app = AppHolder.getApp();
    public HttpRequester httpRequester;

    public void enqueueDefault(String url, u50.f_2 callback) {
        httpRequester.enqueueDefault(url, callback);
    }

    public void enqueueAlternate(String url, u50.f_2 callback) {
        httpRequester.enqueueAlternate(url, callback);
    }

}
