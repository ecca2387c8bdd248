/*
 * Result for one voting option, where setters map the short keys id, r and gr to gift_id, rate and
 * graph_rate. sum and image have no short-key setter.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class VotingResultItem implements Serializable {

    /**
     * アンケートのギフト id
     */
    public int gift_id;

    /**
     * r
     *
     * 回答ユーザ割合
     */
    public float rate;

    /**
     * 回答数
     */
    public int sum;

    /**
     * gr
     *
     * 回答ユーザ割合（グラフ表示用）
     */
    public int graph_rate;

    public String image;

    /**
     * The key id fills gift_id, because the class has no field named id.
     */
    @JsonSetter("id")
    public void setId(int id) {
        this.gift_id = id;
    }

    @JsonSetter("r")
    public void setR(float rate) {
        this.rate = rate;
    }

    @JsonSetter("gr")
    public void setGr(int rate) {
        this.graph_rate = rate;
    }
}
