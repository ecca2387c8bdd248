/*
 * Holds per-track playback statistics together with the track's media description. Dropped and
 * overall sample counts are kept as two separate values. A caller that wants a drop ratio divides
 * them: 5 dropped of 200 gives 2.5%. A caller must guard against an overallSamples of 0.
 */
package com.obtarel.showroom.flvplayback.profile;

public class TrackProfile {
    private final long droppedSamples;
    private final long overallSamples;
    private final int bitrate;
    private final MediaInfo media;

    public TrackProfile(long droppedSamples, long overallSamples, int bitrate, MediaInfo media) {
        this.droppedSamples = droppedSamples;
        this.overallSamples = overallSamples;
        this.bitrate = bitrate;
        this.media = media;
    }

    public long getDroppedSamples() {
        return droppedSamples;
    }

    public long getOverallSamples() {
        return overallSamples;
    }

    public int getBitrate() {
        return bitrate;
    }

    public MediaInfo getMedia() {
        return media;
    }
}
