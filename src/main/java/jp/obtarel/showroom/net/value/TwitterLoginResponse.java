/*
 * Login response extended with the string fields no_user and account_id.
 */
package jp.obtarel.showroom.net.value;

public class TwitterLoginResponse extends LoginResponse {
    public String no_user;
    public String account_id;
}
