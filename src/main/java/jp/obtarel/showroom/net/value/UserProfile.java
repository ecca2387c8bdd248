/*
 * API response describing a user profile: avatar, name, description, room profile, image URL, SNS
 * icon list, report permission and fan level.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class UserProfile extends ApiResponse implements Serializable {
    public int avatar_id;
    public String avatar_url;
    public String name;
    public String description;
    public RoomProfile room_profile;
    public String image; // URL
    public ArrayList<IconUrlPair> sns_list;
    public boolean can_report;
    public int fan_level;
}
