/*
 * Data for one quest level: item counts, goal point, title, progress bar color and acquired flag.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class QuestData implements Serializable {
    public int quest_level;
    public int rest_items;
    public int number_of_items;
    public int goal_point;
    public String title;
    public String color;// 進捗バーの色
    public boolean is_acquired; // 取得済み
}
