/*
 * Models an event and converts its type between the string form used in JSON and an int code used
 * in code. Jackson calls setEventType with the event_type string when reading and getEventType
 * when writing, so both directions go through the four constant pairs below. Quest and ranking
 * details are held in their own nested objects.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Event implements Serializable {
    // Type
    public static final int EVENT_TYPE_QUEST = 1;
    public static final int EVENT_TYPE_RANKING = 2;
    public static final int EVENT_TYPE_NONCOMPETITION = 3;
    public static final int EVENT_TYPE_REGULAR = 4;

    // Type を文字列で指定する場合
    public static final String EVENT_TYPE_TEXT_QUEST = "quest";
    public static final String EVENT_TYPE_TEXT_RANKING = "ranking";
    public static final String EVENT_TYPE_TEXT_NONCOMPETITION = "noncompetition";
    public static final String EVENT_TYPE_TEXT_REGULAR = "regular";


    public String image;
    public String tutorial_url;
    public int event_id;
    public String event_name;
    public String event_description;
    public long started_at;
    public long ended_at;

    /**
     * Stays at its current value, 0 on a fresh object, if event_type is absent or matches none of
     * the four strings; 0 matches no constant.
     */
    public int eventType; // Type

    @JsonProperty("event_type")
    public void setEventType(String type) {
        // Calling equals on the constant means a null type matches nothing instead of throwing.
        // For example, "ranking" sets 2, while "Ranking" leaves the old value because matching is
        // case-sensitive.
        if (EVENT_TYPE_TEXT_QUEST.equals(type)) {
            eventType = EVENT_TYPE_QUEST;
        } else if (EVENT_TYPE_TEXT_RANKING.equals(type)) {
            eventType = EVENT_TYPE_RANKING;
        } else if (EVENT_TYPE_TEXT_NONCOMPETITION.equals(type)) {
            eventType = EVENT_TYPE_NONCOMPETITION;
        } else if (EVENT_TYPE_TEXT_REGULAR.equals(type)) {
            eventType = EVENT_TYPE_REGULAR;
        }
    }

    @JsonProperty("event_type")
    public String getEventType() {
        switch(eventType) {
            case EVENT_TYPE_QUEST: return EVENT_TYPE_TEXT_QUEST;
            case EVENT_TYPE_RANKING: return EVENT_TYPE_TEXT_RANKING;
            case EVENT_TYPE_NONCOMPETITION: return EVENT_TYPE_TEXT_NONCOMPETITION;
            case EVENT_TYPE_REGULAR: return EVENT_TYPE_TEXT_REGULAR;
            // An unknown code, including the default 0, writes event_type as null.
            default: return null;
        }
    }

    public QuestState quest;
    public Ranking ranking;

    public String event_url;
}
