/*
 * Prefetches an image over OkHttp and writes its bytes into the app-wide ImageFileCache, keyed by
 * the URL, without displaying it. It needs no fragment, because it takes the cache singleton from
 * the application instance. Failures and unsuccessful responses are logged, and the body of an
 * unsuccessful response is closed.
 */
package jp.obtarel.showroom.feature.room;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.util.ImageFileCache;
import jp.obtarel.showroom.util.ImageFileCache_;
import jp.obtarel.showroom.util.Logger;
import com.squareup.okhttp.Request;

final class ImageCacheCallback implements Callback {
    final String url;

    ImageCacheCallback(String url) {
        this.url = url;
    }

    @Override
    public void onFailure(final com.squareup.okhttp.Request request, final IOException e) {
        Logger.errorf(e);
    }

    @Override
    public void onResponse(final Response response) throws IOException {
        if (response.isSuccessful()) {
            final ImageFileCache imageFileCache = ImageFileCache_.getInstance_(App_.getInstance());
            imageFileCache.cacheImage(url, response.body().bytes());
        } else {
            Logger.errorf(response);
            response.body().close();
        }
    }
}
