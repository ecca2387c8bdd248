/*
 * Serializable user summary for a room, with avatar data and a badge number; badge_type is limited
 * to LiveCurrentUser.BadgeType values.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class RoomUser implements Serializable {
    public int user_id;
    public String name;
    public String image;
    public String avatar_url;
    public int avatar_id;
    public int badge;

    @LiveCurrentUser.BadgeType
    public int badge_type;
}
