package com.obtarel.showroom.flvplayback.higherLevel;

import android.content.Context;

/**
 * returns a LiveStreamPlayback instance according to the protocol.
 */
public class LiveStreamPlaybackFactory {
    /**
     * @param streamEndpoint an endpoint in either RTMP or HLS.
     * @param context currently not used by the factory.
     * @return a newly generated LiveStreamPlayback instance that will play the endpoint upon invocations.
     */
    public static LiveStreamPlayback open(StreamEndpoint streamEndpoint, Context context) {
        // Dispatch is by endpoint class; any other StreamEndpoint, or null, throws
        // IllegalArgumentException.
        if (streamEndpoint instanceof RTMPStreamEndpoint) {
            return new RTMPMoviePlayer(((RTMPStreamEndpoint) streamEndpoint).getEndpoint());
        } else if (streamEndpoint instanceof HLSStreamEndpoint) {
            // HLS playback binds to the calling thread's Looper, so call this from a looper
            // thread.
            return new HLSMoviePlayer((HLSStreamEndpoint) streamEndpoint);
        } else {
            throw new IllegalArgumentException("No player class available to play the given endpoint.");
        }
    }

    public static LiveStreamPlayback open(StreamEndpoint streamEndpoint) {
        return open(streamEndpoint, null);
    }
}
