package app.livepusher.datasource

/** The live pusher's data source, one per LivePusherRepositoryImpl. */
internal class LivePusherDataSource
