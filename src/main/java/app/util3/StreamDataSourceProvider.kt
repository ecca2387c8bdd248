package app.util3

import android.content.Context
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.TransferListener
import app.net.WebUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * Makes the HTTP data sources the players read live streams from, with the app's user agent, and
 * keeps the one each player registers under its name.
 */
class StreamDataSourceProvider(private val context: Context) {
    private val factories = ConcurrentHashMap<String, DataSource.Factory>()

    fun createDataSourceFactory(): HttpDataSource.Factory =
        createHttpDataSourceFactory(WebUtils.buildUserAgent(), null)

    fun createHttpDataSourceFactory(userAgent: String, listener: TransferListener?): HttpDataSource.Factory =
        DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setAllowCrossProtocolRedirects(true)
            .setTransferListener(listener)

    fun registerFactory(name: String, factory: DataSource.Factory) {
        factories[name] = factory
    }
}
