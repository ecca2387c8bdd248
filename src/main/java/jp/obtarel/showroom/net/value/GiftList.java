/*
 * Batch payload listing gifts in three groups: normal, bravo_time and voting.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftList extends BatchApiResponse implements Serializable {
    public ArrayList<Gift> normal;
    public ArrayList<Gift> bravo_time;

    /**
     * Read from the enquete key, not from a key named voting.
     */
    @JsonProperty("enquete")
    public ArrayList<Gift> voting;
}
