/*
 * Login result with room and user ids and an owner flag. errorMessage returns the inherited error
 * field as it is.
 */
package jp.obtarel.showroom.net.value;

public class LoginResponse extends ResultResponse {
    public boolean ok;

    public int room_id;
    public int user_id;
    public boolean is_room_owner;

	@Override
	public String errorMessage() {
		return error;
	}
}
