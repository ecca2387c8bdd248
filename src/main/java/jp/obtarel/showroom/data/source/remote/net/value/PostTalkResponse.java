/*
 * ResultResponse carrying the string id of a posted talk.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class PostTalkResponse extends ResultResponse {
    public String id;
}
