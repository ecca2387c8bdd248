/*
 * Result-style response that adds a token string and an int recovery value to ResultResponse.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class ProcessReceiptResponse extends ResultResponse {
    public String token;
    public int recovery;
}
