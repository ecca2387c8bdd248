package core.base.app.util;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import app.net.WebUtils;
import okhttp3.OkHttpClient;

/**
 * HTTP sources for ExoPlayer. ExoPlayer's OkHttp extension is not on the class path, so streams
 * are fetched by the platform HTTP stack with the client's timeouts and the app's user agent.
 */
public final class DataSourceUtil {

    public static HttpDataSource.Factory createHttpFactory(OkHttpClient client, TransferListener listener) {
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(WebUtils.buildUserAgent())
                .setConnectTimeoutMs(client.connectTimeoutMillis())
                .setReadTimeoutMs(client.readTimeoutMillis())
                .setTransferListener(listener);
    }
}
