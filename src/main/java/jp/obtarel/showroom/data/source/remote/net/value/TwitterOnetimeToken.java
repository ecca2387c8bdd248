/*
 * Result response carrying a one-time token string.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class TwitterOnetimeToken extends ResultResponse {

    public String one_time_token;

}
