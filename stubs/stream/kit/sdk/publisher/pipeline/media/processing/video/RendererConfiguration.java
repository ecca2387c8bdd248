// Stand-in for the stream publisher SDK (camera capture, encoders and the RTMP streamer are a device
// and an outside SDK that the project does not hold): it keeps the settings it is given and encodes
// and sends nothing.
package stream.kit.sdk.publisher.pipeline.media.processing.video;

/**
 * How the renderers flip the picture: bit 1 flips it vertically, bit 2 horizontally.
 */
public class RendererConfiguration {
    public final int flags;

    RendererConfiguration(int flags) {
        this.flags = flags;
    }

    public static class Builder {
        private int flags;

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public RendererConfiguration build() {
            return new RendererConfiguration(flags);
        }
    }
}
