/*
 * Login result with user and room ids; errorMessage is overridden to return the error string
 * alone.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class LoginResponse extends ResultResponse {

    public boolean ok;
    public int user_id;
    public int room_id;
    public boolean is_room_owner;

    @Override
    public String errorMessage() {
        return error;
    }
}
