/*
 * Response type that adds a boolean flag and two string fields to ResultResponse.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class PostTweetResponse extends ResultResponse {
    public boolean add;
    public String not_auth;
    public String ok;
}
