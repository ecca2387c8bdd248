// Stand-in for the stream publisher SDK (camera capture, encoders and the RTMP streamer are a device
// and an outside SDK that the project does not hold): it keeps the settings it is given and encodes
// and sends nothing.
package stream.kit.sdk.publisher.pipeline.media;

import stream.kit.sdk.publisher.VideoSize;

public class VideoConfig {
    private final VideoSize size;
    private final int bitrate;
    private final int frameRate;
    private final int keyFrameInterval;
    private final boolean mirrored;

    public VideoConfig(VideoSize size, int bitrate, int frameRate, int keyFrameInterval, boolean mirrored) {
        this.size = size;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.keyFrameInterval = keyFrameInterval;
        this.mirrored = mirrored;
    }

    public VideoSize getSize() {
        return size;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
