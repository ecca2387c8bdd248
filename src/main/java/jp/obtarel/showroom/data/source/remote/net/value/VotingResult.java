/*
 * Batch response with voting stats. The short keys i, v and l fill the image base path, the image
 * version and the stats list, alongside their full field names.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;

public class VotingResult extends BatchApiResponse implements Serializable {

    public long created_at;

    public String image_base_path;
    public String image_version;

    public int question_num;
    public ArrayList<VotingResultItem> stats;

    @JsonSetter("i")
    public void setI(String val) {
        image_base_path = val;
    }

    @JsonSetter("v")
    public void setV(String val) {
        image_version = val;
    }

    @JsonSetter("l")
    public void setL(ArrayList<VotingResultItem> val) {
        stats = val;
    }


}
