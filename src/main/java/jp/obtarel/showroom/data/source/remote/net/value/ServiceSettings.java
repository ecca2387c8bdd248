/*
 * Service-wide settings held in a BatchApiResponse: report categories and places, a ranking update
 * interval, a log server and two cheating flags.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceSettings extends BatchApiResponse implements Serializable {

    /**
     * These two keys are mapped to camelCase fields through JsonProperty; the remaining fields map
     * by their snake_case names.
     */
    @JsonProperty("user_report_categories")
    public ArrayList<UserReportCategory> userReportCategories;
    @JsonProperty("user_report_places")
    public ArrayList<UserReportPlace> userReportPlaces;

    public int ranking_update_interval;
    public String log_server;
    public boolean live_cheating_notification;
    public boolean live_cheating_recommend;
}
