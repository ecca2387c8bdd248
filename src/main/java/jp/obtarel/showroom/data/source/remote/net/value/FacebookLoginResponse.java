/*
 * LoginResponse extended with a name, a no_user string and an account id.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class FacebookLoginResponse extends LoginResponse {
    public String name;
    public String no_user;
    public String account_id;
}
