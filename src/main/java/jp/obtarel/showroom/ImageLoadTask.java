/*
 * Runnable that starts one image download: run hands the URL and a callback bound to this task to
 * the shared cached request delegate.
 */
package jp.obtarel.showroom;

import app.di2.AppHolder;
import app.net.CachedRequestDelegate;

public class ImageLoadTask implements Runnable {
    public final String url;
    public final int id;

    public ImageLoadTask(String url, int id) {
        this.url = url;
        this.id = id;
    }

    @Override
    public void run() {
        CachedRequestDelegate.getInstance(AppHolder.getApp()).enqueueAlternate(url, new ImageLoadCallback(this));
    }
}
