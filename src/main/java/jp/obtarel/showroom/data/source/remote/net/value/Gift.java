/*
 * Gift entry that Jackson fills from JSON and that extends BaseObservable so data binding can
 * react to selection. A JSON id is routed into gift_id through setId. isNew compares the integer
 * label with Label.NEW, so only 1 counts as new. getStageImage prefers image2 and falls back to
 * image when image2 is null or empty. Selection is client-side state that only setSelected
 * changes.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import androidx.databinding.BaseObservable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class Gift extends BaseObservable implements Serializable {

    public enum AnimationType {THROW_AND_BLOW, STAMP}

    public enum Label {
        NONE(0),
        NEW(1);

        private final int label;

        Label(int label) {
            this.label = label;
        }

        public int getLabel() {
            return label;
        }
    }

    public boolean isNew() {
        return label == Label.NEW.getLabel();
    }

    public boolean free;
    public String gift_name;
    public String image;
    public String image2;
    @GiftIcon.Type
    public int icon;
    public int gift_id;
    public int order_no;
    public int point;
    /**
     * Stays 100 when the JSON omits scale.
     */
    public int scale = 100;
    public int gift_type;
    /**
     * Assign 1 when "NEW" should be displayed on Gift icons and custom lists.
     * 0 is to hide NEW.
     */
    public int label;
    public boolean is_delete_from_stage;
    /**
     * A flag for not showing the gift.
     */
    public boolean is_hidden;

    /**
     * Not filled from JSON by any setter here; setSelected sends a change notice only when the
     * value actually flips, so setting the same value twice redraws nothing.
     */
    private boolean selected;

    public boolean getSelected() {
        return selected;
    }

    @JsonSetter("id")
    public void setId(int id) {
        this.gift_id = id;
    }

    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            // binding id of the "selected" property
            notifyPropertyChanged(49);
        }
    }

    @JsonIgnore
    public String getStageImage() {
        if (image2 == null || image2.isEmpty()) {
            return image;
        }
        return image2;
    }

    public Gift() { }
}
