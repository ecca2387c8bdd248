/*
 * Models one comment from a comment log, read from short JSON keys. Each JsonSetter maps a short
 * key such as av, cm or lat onto a readable field. The no-argument constructor lets Jackson build
 * the object empty and fill it through the setters. The five-argument constructor builds one
 * directly from its core values.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class Comment extends TimelineItem implements Serializable {
    public int avatar_id;
    public String comment;
    public String name;
    public int delay;
    public int user_id;
    /**
     * Boxed so that an absent rad, lat or lon key leaves null rather than 0. The five-argument
     * constructor also leaves these three null.
     */
    public Integer radius;
    public Integer latitude;
    public Integer longitude;

    @JsonSetter("av")
    public void setAv(int avatar_id) {
        this.avatar_id = avatar_id;
    }

    @JsonSetter("cm")
    public void setCm(String comment) {
        this.comment = comment;
    }

    @JsonSetter("ac")
    public void setAc(String name) {
        this.name = name;
    }

    @JsonSetter("d")
    public void setD(int delay) {
        this.delay = delay;
    }

    @JsonSetter("u")
    public void setU(int user_id) {
        this.user_id = user_id;
    }

    @JsonSetter("rad")
    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    @JsonSetter("lat")
    public void setLatitude(Integer latitude) {
        this.latitude = latitude;
    }

    @JsonSetter("lon")
    public void setLongitude(Integer longitude) {
        this.longitude = longitude;
    }

    public Comment() { }

    public Comment(int avatar_id, String comment, String name, int delay, int user_id) {
        this.avatar_id = avatar_id;
        this.comment = comment;
        this.name = name;
        this.delay = delay;
        this.user_id = user_id;
    }
}
