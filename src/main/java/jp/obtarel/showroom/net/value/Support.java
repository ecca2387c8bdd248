/*
 * One support goal: title, tutorial URL, current and goal points, next level, achievement flag and
 * the list of supporting users.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class Support implements Serializable {
    public int support_id;
    public String title;
    public String tutorial_url;
    public int current_point;
    public int goal_point;
    public int next_level;
    public boolean is_achieved;
    public ArrayList<SupportUser> support_users;
}
