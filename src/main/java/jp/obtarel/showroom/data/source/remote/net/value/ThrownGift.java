/*
 * One gift thrown in a room, read either from full field names or from the short keys handled by
 * the JsonSetter methods. Plain fields such as gift_id are filled by both forms. The three class
 * level image setters each rebuild class_level_image while keeping the parts already set, so cifn,
 * cbisc and cbiec can arrive in any order. A full class_level_image object arriving later replaces
 * all three parts.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import app.util3.DeviceUtils;

import java.io.Serializable;

public class ThrownGift extends TimelineItem implements Serializable {
    public static final int GIFT_TYPE_PAID = 1;
    public static final int GIFT_TYPE_FREE = 2;
    public int user_id;
    public int gift_id;
    public int num;
    public String image;
    public String image2;
    public int gift_type;
    public int latitude;
    public int longitude;
    public int radius;
    public int delay;
    public String name;
    public int avatar_id;
    public UserAttribute user_attribute;
    @JsonProperty("class_level")
    public int class_level;
    @JsonProperty("class_level_image")
    public ClassLevelImage class_level_image;

    /**
     * Defaults to true when the h key is absent; once h is read, only the value 1 keeps it true.
     */
    public boolean high = true;

    /**
     * Holds -1 when no title was sent; setJallaTecTitle leaves it unchanged when aft is null.
     */
    public int active_fan_title_id = -1;

    /**
     * Gifts default to the paid type until a gt key or gift_type field overrides it.
     */
    public ThrownGift() {
        gift_type = GIFT_TYPE_PAID;
    }

    @JsonSetter("aft")
    public void setJallaTecTitle(Integer val) {
        if (val != null) {
            active_fan_title_id = val;
        }
    }

    @JsonSetter("g")
    public void setG(int val) {
        gift_id = val;
    }

    @JsonSetter("n")
    public void setN(int val) {
        num = val;
    }

    @JsonSetter("d")
    public void setD(int val) {
        delay = val;
    }

    @JsonSetter("av")
    public void setAv(int val) {
        avatar_id = val;
    }

    @JsonSetter("ac")
    public void setAc(String val) {
        name = val;
    }

    @JsonSetter("u")
    public void setU(int val) {
        user_id = val;
    }

    /**
     * Maps the numeric attribute through UserAttribute.getAttribute.
     */
    @JsonSetter("ua")
    public void setUA(int val) {
        user_attribute = UserAttribute.getAttribute(val);
    }

    @JsonSetter("cl")
    public void setCl(int classLevel) {
        class_level = classLevel;
    }

    @JsonSetter("gt")
    public void setGt(int t) {
        gift_type = t;
    }

    /**
     * A value of 1 gives true, and any other number, such as 0 or 2, gives false.
     */
    @JsonSetter("h")
    public void setH(int val) {
        high = (val == 1);
    }

    @JsonSetter("lat")
    public void setLatitude(int val) {
        latitude = val;
    }

    @JsonSetter("lon")
    public void setLongitude(int val) {
        longitude = val;
    }

    @JsonSetter("rad")
    public void setRadius(int val) {
        radius = val;
    }

    /**
     * Null or empty values are ignored. Otherwise the image url comes from
     * DeviceUtils.getClassLevelImagePath, and both background colors carry over from any current
     * image.
     */
    @JsonSetter("cifn")
    public void setCifn(String val) {
        if (val != null && !val.isEmpty()) {
            String bgStartColor = class_level_image != null ? class_level_image.getBackgroundStartColorCode() : null;
            String bgEndColor = class_level_image != null ? class_level_image.getBackgroundEndColorCode() : null;
            String imageUrl = DeviceUtils.getClassLevelImagePath(val);
            class_level_image = new ClassLevelImage(bgStartColor, imageUrl, bgEndColor);
        }
    }

    /**
     * Sets the start color while keeping the image url and end color. For example, with no image
     * yet, the result has this color and a null image url and end color.
     */
    @JsonSetter("cbisc")
    public void setCbisc(String val) {
        if (val != null && !val.isEmpty()) {
            String imageUrl = class_level_image != null ? class_level_image.getImageUrl() : null;
            String bgEndColor = class_level_image != null ? class_level_image.getBackgroundEndColorCode() : null;
            class_level_image = new ClassLevelImage(val, imageUrl, bgEndColor);
        }
    }

    /**
     * Sets the end color, keeping the start color and image url of any current image.
     */
    @JsonSetter("cbiec")
    public void setCbiec(String val) {
        if (val != null && !val.isEmpty()) {
            String bgStartColor = class_level_image != null ? class_level_image.getBackgroundStartColorCode() : null;
            String imageUrl = class_level_image != null ? class_level_image.getImageUrl() : null;
            class_level_image = new ClassLevelImage(bgStartColor, imageUrl, val);
        }
    }
}
