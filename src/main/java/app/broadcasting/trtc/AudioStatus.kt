package app.broadcasting.trtc

/** The capture loop's last outcome, shown once per change. */
enum class AudioStatus { Normal, ReadByteMinusError, ReadByteZeroError, Catch }
