/*
 * Batch response carrying the stage gifts as ThrownGift items, plus an optional animation read
 * from continuation_animation.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class StageGiftList extends BatchApiResponse implements Serializable{

    public ArrayList<ThrownGift> stage_gift_list;

    @JsonProperty("continuation_animation")
    public ContinuationAnimation continuation_animation;

}
