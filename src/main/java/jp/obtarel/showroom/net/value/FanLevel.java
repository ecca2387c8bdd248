/*
 * Holds a user's fan level and next level, together with their level points and the user's
 * contribution points.
 */
package jp.obtarel.showroom.net.value;

public class FanLevel {
    public int contribution_point;
    public int current_level_point;
    public int fan_level;
    public int next_fan_level;
    public int next_level_point;
    public int user_id;

    /* dummy */
    public FanLevel() { }
}
