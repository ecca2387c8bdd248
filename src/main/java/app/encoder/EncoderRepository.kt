package app.encoder

/** The broadcaster's encoder settings (app.remote.BroadcastNetworkDataSource, which holds the encoder calls); BroadcastRoomUseCaseImpl takes one and calls nothing on it. */
interface EncoderRepository
