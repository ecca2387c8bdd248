/*
 * Result response carrying an OAuth token and its secret.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class TwitterTokenCredentials extends ResultResponse {

    public String oauth_token;
    public String oauth_token_secret;

}
