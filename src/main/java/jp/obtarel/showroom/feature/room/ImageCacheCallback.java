package jp.obtarel.showroom.feature.room;

import com.c.b.aj;
import com.c.b.am;
import com.c.b.l;

import java.io.IOException;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.util.ImageFileCache;
import jp.obtarel.showroom.util.ImageFileCache_;
import jp.obtarel.showroom.util.Logger;

/**
 * Writes the downloaded body into the app-wide ImageFileCache under url. Request failures are only
 * logged.
 */
final class ImageCacheCallback implements l {
    final String url;

    ImageCacheCallback(String url) {
        this.url = url;
    }

    @Override
    public void onFailure(final aj request, final IOException e) {
        Logger.errorf(e);
    }

    @Override
    public void onResponse(final am response) throws IOException {
        // An IOException from cacheImage is not caught here. When d() is false, the response is
        // logged and nothing is cached.
        if (response.d()) {
            final ImageFileCache imageFileCache = ImageFileCache_.getInstance_(App_.getInstance());
            imageFileCache.cacheImage(url, response.h().e());
        } else {
            Logger.errorf(response);
        }
    }
}
