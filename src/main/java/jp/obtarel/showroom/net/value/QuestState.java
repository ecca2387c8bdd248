/*
 * Quest progress: the current level, a contributor list URL, text, the QuestData list and Support
 * data.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestState implements Serializable {

    public int quest_level;
    public String contributor_list_url;
    public String text;
    public ArrayList<QuestData> quest_list;
    public Support support;
}
