/*
 * Gift event on a timeline, read from JSON that uses short keys. Each @JsonSetter maps one key
 * onto a descriptive field, and created_at is inherited from TimelineItem. Two fields start with
 * non-zero values, so a message without h reads as high and one without gt reads as a paid gift.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class ThrownGift extends TimelineItem implements Serializable {
    /** 有料ギフト */
    public static final int GIFT_TYPE_PAID = 1;

    /** 無料ギフト */
    public static final int GIFT_TYPE_FREE = 2;

    /**
     * ギフトID
     * g
     */
    public int gift_id;

    /**
     * ギフト名
     * ac
     */
    public String name;

    /**
     * ギフト数
     * n
     */
    public int num;

    /**
     * av
     */
    public int avatar_id;

    /**
     * h（1 のとき true）
     */
    public boolean high = true;

    /**
     * 経過時間
     * d
     */
    public int delay;

    /**
     * ギフト画像URL
     */
    public String image;

    /**
     * ユーザID
     * u
     */
    public int user_id;

    /**
     * 半径
     * rad
     */
    public int radius;

    /**
     * 緯度
     * lat
     */
    public int latitude;

    /**
     * 経度
     * lon
     */
    public int longitude;

    /**
     * 有料／無料ギフトタイプ
     * gt
     *
     * 1 : 有料ギフト
     * 2 : 無料ギフト
     */
    public int gift_type = GIFT_TYPE_PAID;

    /**
     * Neither image nor image2 has a short-key setter.
     */
    public String image2;

    @JsonSetter("ac")
    public void setAc(String name) {
        this.name = name;
    }

    @JsonSetter("av")
    public void setAv(int avatar_id) {
        this.avatar_id = avatar_id;
    }

    @JsonSetter("d")
    public void setD(int delay) {
        this.delay = delay;
    }

    @JsonSetter("g")
    public void setG(int gift_id) {
        this.gift_id = gift_id;
    }

    /**
     * Stores the number as given, so values other than GIFT_TYPE_PAID and GIFT_TYPE_FREE pass
     * through unchecked.
     */
    @JsonSetter("gt")
    public void setGt(int gift_type) {
        this.gift_type = gift_type;
    }

    /**
     * Only 1 gives true, and 0 or any other number gives false; when the key is absent the field
     * keeps its initial true.
     */
    @JsonSetter("h")
    public void setH(int value) {
        this.high = value == 1;
    }

    @JsonSetter("n")
    public void setN(int num) {
        this.num = num;
    }

    @JsonSetter("u")
    public void setU(int user_id) {
        this.user_id = user_id;
    }

    @JsonSetter("rad")
    public void setRadius(int radius) {
        this.radius = radius;
    }

    @JsonSetter("lat")
    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    @JsonSetter("lon")
    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }
}
