// Stand-in for the stream publisher SDK (camera capture, encoders and the RTMP streamer are a device
// and an outside SDK that the project does not hold): it keeps the settings it is given and encodes
// and sends nothing.
package stream.kit.sdk.publisher.pipeline.media.processing;

import android.os.Looper;

import stream.kit.sdk.publisher.pipeline.media.AudioEncoderConfig;

public class AudioProcessor {
    public interface Listener {
        enum Event {
            FORCE_STOPPED,
        }

        void onEvent(Event event);
    }

    private AudioEncoderConfig config;
    private final Listener listener;
    private boolean echoCancel;
    private int audioChannels;
    private int audioQuality;
    private int inputLevel;
    private boolean muted;

    public AudioProcessor(Looper looper, AudioEncoderConfig config, Listener listener) {
        this.config = config;
        this.listener = listener;
    }

    public void updateConfig(AudioEncoderConfig config) {
        this.config = config;
    }

    /**
     * Nothing is captured, so no latency builds up.
     */
    public float getLatency() {
        return 0f;
    }

    public void setEchoCancel(boolean echoCancel) {
        this.echoCancel = echoCancel;
    }

    public void setAudioChannels(int audioChannels) {
        this.audioChannels = audioChannels;
    }

    public void setAudioQuality(int audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setInputLevel(int inputLevel) {
        this.inputLevel = inputLevel;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void createNativeAudio(int sampleRate, int framesPerBuffer) {
    }

    public void playMusic(String path, int offset, int totalFrames, int loopCount, boolean fadeIn, int output) {
    }

    public void stopMusic() {
    }

    public void reset() {
    }

    public void release() {
    }
}
