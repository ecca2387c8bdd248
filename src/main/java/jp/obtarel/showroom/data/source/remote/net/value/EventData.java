/*
 * Serializable event entry with id, name, image, link, start and end times and a label;
 * event_broadcast_style stays 1 when the JSON omits it.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class EventData implements Serializable {

    public int event_id;
    public String name;
    public String image;
    public String url;
    public long started_at;
    public long ended_at;
    public int event_broadcast_style = 1;
    public EventDataLabel label;
}
