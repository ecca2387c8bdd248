// Stand-in for the stream publisher SDK (camera capture, encoders and the RTMP streamer are a device
// and an outside SDK that the project does not hold): it keeps the settings it is given and encodes
// and sends nothing.
package stream.kit.sdk.publisher.pipeline.media;

public class AudioEncoderConfig {
    public final int bitrate;
    public final int sampleRate;
    public final int channels;

    public AudioEncoderConfig(int bitrate, int sampleRate, int channels) {
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}
