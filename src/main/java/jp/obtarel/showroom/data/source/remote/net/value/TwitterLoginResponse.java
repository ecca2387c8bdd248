/*
 * Login response adding the account id, name and no_user fields.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class TwitterLoginResponse extends LoginResponse {
    public String account_id;
    public String name;
    public String no_user;
}
