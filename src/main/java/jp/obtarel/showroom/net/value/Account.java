/*
 * Holds a user's ids, name, images, gold, level and linked-account flags, on top of the fields
 * inherited from ResultResponse.
 */
package jp.obtarel.showroom.net.value;

public class Account
extends ResultResponse {

    public int user_id;
    public String account_id;
    public String name;
    public String image;
    public String avatar_url;
    public int room_id;
    public int gold;
    public int level;
    public boolean twitter_auth;
    public boolean facebook_auth;
    public boolean is_room_owner;

}
