/*
 * One voting stat for a gift. The short keys gr, id and r fill graph_rate, gift_id and rate.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class VotingResultItem implements Serializable {

    public int gift_id;
    public float rate;
    public int graph_rate;

    public String image;


    @JsonSetter("gr")
    public void setGr(int val) {
        graph_rate = val;
    }

    @JsonSetter("id")
    public void setId(int val) {
        gift_id = val;
    }

    @JsonSetter("r")
    public void setR(float val) {
        rate = val;
    }

}
