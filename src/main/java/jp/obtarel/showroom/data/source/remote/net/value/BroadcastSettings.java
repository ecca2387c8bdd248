/*
 * Per-device broadcast settings result that turns the server's two flip flags into a renderer
 * configuration.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import stream.kit.sdk.publisher.pipeline.media.processing.video.RendererConfiguration;

public class BroadcastSettings extends BatchApiResponse implements Serializable {

    @JsonProperty("renderer_configuration")
    public RendererConfigurationField rendererConfiguration;

    /**
     * Returns null when the JSON had no renderer_configuration, so callers must handle a missing
     * config.
     */
    public RendererConfiguration getRendererConfiguration() {
        if (rendererConfiguration == null) {
            return null;
        }

        // Horizontal only gives 2, both flips give 3, and neither gives 0, which still builds a
        // configuration.
        int flags = 0;

        // bit 1: vertical flip, bit 2: horizontal flip
        flags |= rendererConfiguration.broadcastFlipVertical ? 1 : 0;
        flags |= rendererConfiguration.broadcastFlipHorizontal ? 2 : 0;

        return new RendererConfiguration.Builder().setFlags(flags).build();
    }

    public static class RendererConfigurationField implements Serializable {

        @JsonProperty("broadcast_flip_horizontal")
        public boolean broadcastFlipHorizontal;

        @JsonProperty("broadcast_flip_vertical")
        public boolean broadcastFlipVertical;

    }

}
