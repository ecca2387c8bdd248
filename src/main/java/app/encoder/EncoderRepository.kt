package app.encoder

/** The broadcaster's encoder settings; BroadcastRoomUseCaseImpl takes one and calls nothing on it. */
interface EncoderRepository
