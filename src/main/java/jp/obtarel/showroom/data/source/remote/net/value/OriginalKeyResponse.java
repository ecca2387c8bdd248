/*
 * ApiResponse wrapping a results object whose original_key stays 0 when the JSON leaves it out.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class OriginalKeyResponse extends ApiResponse implements Serializable {

    public Results results;

    public static class Results implements Serializable {
        @JsonProperty("original_key")
        public int originalKey = 0;
    }
}
