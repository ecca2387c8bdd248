/*
 * Shared view over HLS and RTMP stream entries, so that one list can hold both kinds. Jackson maps
 * the "hls" value to StreamingUrl and "rtmp" to StreamingUrlRtmp, and falls back to StreamingUrl
 * when the property is missing or holds an unmapped value. Each implementation reports its kind
 * through getType and turns itself into a player endpoint through toEndpoint.
 */
package jp.obtarel.showroom.net.value;

import com.obtarel.showroom.flvplayback.higherLevel.StreamEndpoint;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeInfo.Id;

/**
 * Common interface for streaming endpoints of different structures.
 * The concrete type is chosen by the "type" property.
 */
@JsonSubTypes({
        @Type(value = StreamingUrl.class, name = StreamingEndpoint.TYPE_HLS),
        @Type(value = StreamingUrlRtmp.class, name = StreamingEndpoint.TYPE_RTMP)})
@JsonTypeInfo(use = Id.NAME, property = "type", defaultImpl = StreamingUrl.class)
public interface StreamingEndpoint {
    String TYPE_HLS = "hls";
    String TYPE_RTMP = "rtmp";

    int getId();

    boolean isDefault();

    String getLabel();

    String getType();

    boolean isDelayed();

    StreamEndpoint toEndpoint();
}
