/*
 * Result response carrying an OAuth token together with its secret.
 */
package jp.obtarel.showroom.net.value;

public class TwitterTokenCredentials extends ResultResponse {
    public String oauth_token;
    public String oauth_token_secret;
}
