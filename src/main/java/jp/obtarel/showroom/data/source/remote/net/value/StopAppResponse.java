/*
 * Carries the message and url from the response. Jackson skips the three flags, so they stay false
 * until code sets them.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class StopAppResponse implements Serializable {
    public String message;
    public String url;

    @JsonIgnore
    public boolean isForceUpdate;

    @JsonIgnore
    public boolean isTermsAgreed;

    @JsonIgnore
    public boolean isMaintenance;
}
