// Stand-in for the stream publisher SDK (camera capture, encoders and the RTMP streamer are a device
// and an outside SDK that the project does not hold): it keeps the settings it is given and encodes
// and sends nothing.
package stream.kit.sdk.publisher;

import stream.kit.sdk.publisher.pipeline.media.processing.AudioProcessor;
import stream.kit.sdk.publisher.pipeline.media.processing.video.VideoRenderer;

public class Streamer {
    public interface Listener {
        void onError(Streamer streamer, Throwable error);
    }

    public final StreamTarget target;
    private Listener listener;
    private VideoRenderer video;
    private AudioProcessor audio;

    public Streamer(StreamTarget target) {
        this.target = target;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void attachVideo(VideoRenderer video) {
        this.video = video;
    }

    public void attachAudio(AudioProcessor audio) {
        this.audio = audio;
    }

    public void close() {
        video = null;
        audio = null;
    }
}
