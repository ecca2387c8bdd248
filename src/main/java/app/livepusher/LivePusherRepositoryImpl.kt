/*
 * Repository implementation that creates its own data source when it is constructed.
 */
package app.livepusher

import app.livepusher.datasource.LivePusherDataSource

internal class LivePusherRepositoryImpl : LivePusherRepository {
    private val dataSource = LivePusherDataSource()
}
