package core.base.app.data.remote.live.broadcast;

import core.base.app.AppContainer;
import okhttp3.OkHttpClient;

/**
 * The HTTP client that live playback uses: the application's API client.
 */
public final class NetworkUtils {

    public static OkHttpClient getHttpClient() {
        return AppContainer.getInstance().apiHttpClient;
    }
}
