/*
 * Holds an event's id, name, url, start and end times, label and image.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class EventData implements Serializable {
    public int event_id;
    public String name;
    public String url;
    public long started_at;
    public long ended_at;
    public EventDataLabel label;
    public String image;
}
