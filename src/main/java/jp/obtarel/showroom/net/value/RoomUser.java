/*
 * User shown in a room: name, icon path, id, an int badge, and an avatar URL and id.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class RoomUser implements Serializable {
	public String name; // ユーザー名
	public String image; // ユーザーアイコン画像パス
	public int user_id; // ユーザーID
    public int badge;
    public String avatar_url;
    public int avatar_id;
}
