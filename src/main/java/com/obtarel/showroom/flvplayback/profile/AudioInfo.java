/*
 * Immutable audio description for one playback track. It holds a sampling rate and a channel
 * count, both fixed at construction, and reports Kind.AUDIO through the MediaInfo getKind hook.
 */
package com.obtarel.showroom.flvplayback.profile;

public class AudioInfo extends MediaInfo {
    private final Kind kind = Kind.AUDIO;
    private final int samplingRate;
    private final int channelCount;

    public AudioInfo(int samplingRate, int channelCount) {
        this.samplingRate = samplingRate;
        this.channelCount = channelCount;
    }

    @Override
    Kind getKind() {
        return Kind.AUDIO;
    }

    public int getSamplingRate() {
        return samplingRate;
    }

    public int getChannelCount() {
        return channelCount;
    }
}
