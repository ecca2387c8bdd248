/*
 * Models one gift as read from JSON, with its images, points, type, display flags and scale.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class Gift implements Serializable {

    public String image;
    public String image2;
    public boolean free;
    public int order_no;
    public int gift_id; // gift id
    /**
     * The JSON key id is stored in gift_id through this setter, so gift_id can be filled from
     * either the id key or the gift_id key.
     */
    @JsonSetter("id")
    public void setId(int id) {
        gift_id = id;
    }
    public String gift_name;
    public int point;
    public int gift_type;
    public boolean is_delete_from_stage;
    public boolean is_hidden;
    /**
     * Stays 100 when the JSON has no scale key.
     */
    public int scale = 100;

    public enum AnimationType {
        THROW_AND_BLOW, STAMP;
    }
}
