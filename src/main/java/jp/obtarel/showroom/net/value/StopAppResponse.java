/*
 * Response carrying a message and a URL, plus two flags kept out of JSON.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class StopAppResponse implements Serializable {
    public String message;
    public String url;

    /**
     * Jackson neither reads nor writes these two flags, so code must set them after deserializing.
     */
    @JsonIgnore
    public boolean isForceUpdate;

    @JsonIgnore
    public boolean isMaintenance;
}
