package jp.obtarel.showroom.feature.room;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;

import jp.obtarel.showroom.PlatformFunctions;
import jp.obtarel.showroom.util.Logger;

class BackgroundImageCallback implements Callback {
    final RoomFragment fragment;
    final String bgImageUrl;

    BackgroundImageCallback(RoomFragment fragment, String bgImageUrl) {
        this.fragment = fragment;
        this.bgImageUrl = bgImageUrl;
    }

    @Override
    public void onFailure(final Request request, final IOException e) {
        Logger.errorf(e);
    }

    @Override
    public void onResponse(final Response response) throws IOException {
        // setBackgroundImage is called even when cacheImage threw, using whatever path
        // getCachedImagePath returns. When d() is false, the body is closed and nothing is logged.
        if (response.isSuccessful()) {
            try {
                fragment.imageFileCache.cacheImage(bgImageUrl, response.body().bytes());
            } catch (IOException e) {
                Logger.errorf(e);
            }
            final String cachedImagePath = fragment.imageFileCache.getCachedImagePath(bgImageUrl);
            PlatformFunctions.setBackgroundImage(cachedImagePath);
        } else {
            response.body().close();
        }
    }
}
