/*
 * Gift count pair that Jackson builds through the annotated constructor, binding the gift_id and
 * free_num keys.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserGift implements Serializable {
    public int gift_id;
    public int free_num;

    @JsonCreator
    public UserGift(@JsonProperty("gift_id") int id, @JsonProperty("free_num") int num) {
        this.gift_id = id;
        this.free_num = num;
    }

    /**
     * Compact form: gift 5 with 3 free gives {id:5, num:3}.
     */
    @Override
    public String toString() {
        return "{id:" + this.gift_id + ", num:" + this.free_num + "}";
    }
}
