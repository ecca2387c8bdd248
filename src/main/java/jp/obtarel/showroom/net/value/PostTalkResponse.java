/*
 * Result response that adds a string id to ResultResponse.
 */
package jp.obtarel.showroom.net.value;

public class PostTalkResponse extends ResultResponse {
    public String id;
}
