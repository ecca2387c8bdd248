/*
 * Lets Jackson pick the concrete stream class from each object's type property. The values hls,
 * lhls, hls_all and webrtc map to their subclasses, and any other or missing type falls back to
 * StreamingUrl. Because the property is visible, its raw value is also passed on to the type
 * field.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import com.obtarel.showroom.flvplayback.higherLevel.StreamEndpoint;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        visible = true,
        defaultImpl = StreamingUrl.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = StreamingUrlHls.class, name = StreamingEndpoint.TYPE_HLS),
        @JsonSubTypes.Type(value = StreamingUrlLhls.class, name = StreamingEndpoint.TYPE_LHLS),
        @JsonSubTypes.Type(value = StreamingUrlHlsAbr.class, name = StreamingEndpoint.TYPE_HLS_ABR),
        @JsonSubTypes.Type(value = StreamingUrlWebRtc.class, name = StreamingEndpoint.TYPE_WEB_RTC),
})
public interface StreamingEndpoint {
    String TYPE_HLS = "hls";
    String TYPE_LHLS = "lhls";
    String TYPE_HLS_ABR = "hls_all";
    String TYPE_WEB_RTC = "webrtc";

    int getId();

    String getLabel();

    int getQuality();

    String getType();

    boolean isDelayed();

    // Converts the entry to the player's endpoint object; callers must handle a null result.
    StreamEndpoint toEndpoint();
}
