/*
 * Regular event data: id and name, level, level name and image, event and tutorial URLs,
 * description, and the next level point.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class RegularEvent implements Serializable {
	public int event_id;
	public String event_name;
	public int level;
    public String level_name;
	public String image;
    public String level_image;
	public String event_url;
    public String event_description;
    public String tutorial_url;
    public int next_level_point;
}
