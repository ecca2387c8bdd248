/*
 * Holds a playback session's measurements exactly as given: the list of per-track profiles, a
 * network delay and a decoder delay. Nothing is checked or converted, and the getters return the
 * stored values, including the list reference itself.
 */
package com.obtarel.showroom.flvplayback.profile;

import java.util.List;

public class PlaybackProfile {
    private final List<TrackProfile> tracks;
    private final long networkDelay;
    private final long decoderDelay;

    public PlaybackProfile(List<TrackProfile> tracks, long networkDelay, long decoderDelay) {
        this.tracks = tracks;
        this.networkDelay = networkDelay;
        this.decoderDelay = decoderDelay;
    }

    public List<TrackProfile> getTracks() {
        return tracks;
    }

    public long getNetworkDelay() {
        return networkDelay;
    }

    public long getDecoderDelay() {
        return decoderDelay;
    }
}
