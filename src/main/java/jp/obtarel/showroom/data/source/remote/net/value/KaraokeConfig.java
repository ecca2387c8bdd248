/*
 * Karaoke settings read in a batch response, with a nested Config holding an enabled flag, alert
 * text and an audio frames-per-buffer scale. available is true only when config is present and
 * enabled, so a missing config reads as unavailable.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class KaraokeConfig extends BatchApiResponse implements Serializable {

    public Config config;

    public final boolean available() {
        return config != null && config.isEnabled;
    }

    public static class Config implements Serializable {
        @JsonProperty("is_enabled")
        public boolean isEnabled;
        @JsonProperty("alert")
        public Alert alert;
        @JsonProperty("audio_configuration")
        public AudioConfiguration audioConfiguration;
    }

    public static class Alert implements Serializable {
        @JsonProperty("text")
        public String text;
    }

    public static class AudioConfiguration implements Serializable {
        @JsonProperty("frames_per_buffer_scale")
        public float framesPerBufferScale;
    }
}
