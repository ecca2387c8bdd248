/*
 * Serializable record of an event's name, description, links and image, plus a level with its
 * name, image and the points needed for the next level.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class RegularEvent implements Serializable {
    public String event_description;
    public int event_id;
    public String event_name;
    public String event_url;
    public String image;
    public int level;
    public String level_image;
    public String level_name;
    public int next_level_point;
    public String tutorial_url;
}
