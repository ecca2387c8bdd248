/*
 * Artist id and name, mapped from the JSON keys artist_id and artist_name, exposed as a MusicInfo.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ArtistData implements Serializable, MusicInfo {
    @JsonProperty("artist_id")
    public String artistId;
    @JsonProperty("artist_name")
    public String artistName;
}
