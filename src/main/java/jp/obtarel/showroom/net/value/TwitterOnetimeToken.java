/*
 * Result response carrying a one-time token string in one_time_token.
 */
package jp.obtarel.showroom.net.value;

public class TwitterOnetimeToken extends ResultResponse {
    public String one_time_token;
}
