/*
 * Plain holder of a user's fan level, contribution points and point values for the current and
 * next levels.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class FanLevel {
    public int user_id;
    public int contribution_point;
    public int fan_level;
    public int current_level_point;
    public int next_fan_level;
    public int next_level_point;
}
