package jp.obtarel.showroom.feature.room;

import com.c.b.aj;
import com.c.b.am;
import com.c.b.l;

import java.io.IOException;

import jp.obtarel.showroom.PlatformFunctions;
import jp.obtarel.showroom.util.Logger;

class BackgroundImageCallback implements l {
    final RoomFragment fragment;
    final String bgImageUrl;

    BackgroundImageCallback(RoomFragment fragment, String bgImageUrl) {
        this.fragment = fragment;
        this.bgImageUrl = bgImageUrl;
    }

    @Override
    public void onFailure(final aj request, final IOException e) {
        Logger.errorf(e);
    }

    @Override
    public void onResponse(final am response) throws IOException {
        // setBackgroundImage is called even when cacheImage threw, using whatever path
        // getCachedImagePath returns. When d() is false, nothing happens and nothing is logged.
        if (response.d()) {
            try {
                fragment.imageFileCache.cacheImage(bgImageUrl, response.h().e());
            } catch (IOException e) {
                Logger.errorf(e);
            }
            final String cachedImagePath = fragment.imageFileCache.getCachedImagePath(bgImageUrl);
            PlatformFunctions.setBackgroundImage(cachedImagePath);
        }
    }
}
