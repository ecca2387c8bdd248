/*
 * Extends LoginResponse with the no_user and account_id strings.
 */
package jp.obtarel.showroom.net.value;

public class FacebookLoginResponse extends LoginResponse {
    public String no_user;
    public String account_id;
}
