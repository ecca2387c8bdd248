/*
 * Batch payload describing the current performance state. Its values are read from the short keys
 * pid, pt, sat and btbsp through JsonSetter methods, each of which copies its value into the
 * matching readable field.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * GET according to Batch API
 *
 * ステージ状態 取得
 *
 */
public class CurrentPerformanceTime extends BatchApiResponse implements Serializable {
    public int performance_time_id;
    public int performance_type;
    public long started_at;
    public String bravo_time_background_image_url_sp;

    @JsonSetter("pid")
    public void setPid(int performance_time_id) {
        this.performance_time_id = performance_time_id;
    }

    @JsonSetter("pt")
    public void setPt(int performance_type) {
        this.performance_type = performance_type;
    }

    /**
     * Takes an int, which is widened into the long started_at field.
     */
    @JsonSetter("sat")
    public void setSat(int started_at) {
        this.started_at = started_at;
    }

    @JsonSetter("btbsp")
    public void setBtbsp(String bravo_time_background_image_url_sp) {
        this.bravo_time_background_image_url_sp = bravo_time_background_image_url_sp;
    }
}
