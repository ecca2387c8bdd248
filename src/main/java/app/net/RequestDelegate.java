/*
 * Forwards GET requests to an HttpRequester; httpRequester starts null and must be assigned before
 * either method is called, as CachedRequestDelegate.initDelegate does.
 */
package app.net;

import app.di2.AppHolder;

import jp.obtarel.showroom.App;
import okhttp3.Callback;

public class RequestDelegate {
    public App app = AppHolder.getApp();
    public HttpRequester httpRequester;

    public void enqueueDefault(String url, Callback callback) {
        httpRequester.enqueueDefault(url, callback);
    }

    public void enqueueAlternate(String url, Callback callback) {
        httpRequester.enqueueAlternate(url, callback);
    }

}
