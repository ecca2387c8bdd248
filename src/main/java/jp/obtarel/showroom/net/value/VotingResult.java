/*
 * Batch response with voting stats, read from short JSON keys: through the setters below, l fills
 * stats, v fills image_version and i fills image_base_path. question_num and created_at have no
 * such setter.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;

public class VotingResult extends BatchApiResponse implements Serializable {

    public ArrayList<VotingResultItem> stats;

    public String image_version;
    public String image_base_path;

    public int question_num;
    public long created_at;

    @JsonSetter("l")
    public void setL(ArrayList<VotingResultItem> stats) {
        this.stats = stats;
    }

    @JsonSetter("v")
    public void setV(String image_version) {
        this.image_version = image_version;
    }

    @JsonSetter("i")
    public void setI(String image_base_path) {
        this.image_base_path = image_base_path;
    }
}
