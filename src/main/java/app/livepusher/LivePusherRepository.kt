package app.livepusher

/** The live pusher's repository, which LivePusherEventBus reads its events through. */
internal interface LivePusherRepository
