/*
 * Immutable video description for one playback track. It holds a frame rate and a Size resolution,
 * both fixed at construction, and reports Kind.VIDEO through MediaInfo's getKind, which callers
 * can check before casting.
 */
package com.obtarel.showroom.flvplayback.profile;

import com.obtarel.showroom.flvplayback.Size;

public class VideoInfo extends MediaInfo {
    private final Kind kind = Kind.VIDEO;
    private final int frameRate;
    private final Size resolution;

    public VideoInfo(int frameRate, Size resolution) {
        this.frameRate = frameRate;
        this.resolution = resolution;
    }

    @Override
    Kind getKind() {
        return Kind.VIDEO;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public Size getResolution() {
        return resolution;
    }
}
