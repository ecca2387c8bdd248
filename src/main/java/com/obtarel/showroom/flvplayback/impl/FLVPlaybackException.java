package com.obtarel.showroom.flvplayback.impl;

import com.obtarel.showroom.flvplayback.profile.PlaybackProfile;

/**
 * A failure of FLV playback, with the reason it stopped.
 */
public class FLVPlaybackException extends Exception {
    public enum ErrorCode {
        FAILED_TO_SETUP_VIDEO,
        FAILED_TO_SETUP_AUDIO,
        TOO_SLOW_DECODER,
        TOO_LONG_NETWORK_DELAY,
    }

    private final ErrorCode reason;

    public FLVPlaybackException(ErrorCode reason, Throwable cause) {
        super(reason.name(), cause);
        this.reason = reason;
    }

    /**
     * A failure the player found itself; the profile it had then is not kept.
     */
    public FLVPlaybackException(ErrorCode reason, PlaybackProfile profile) {
        this(reason, (Throwable) null);
    }

    public ErrorCode getReason() {
        return reason;
    }
}
