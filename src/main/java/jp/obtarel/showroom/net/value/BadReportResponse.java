/*
 * Adds room, user and chat ids, all held as strings, to ResultResponse.
 */
package jp.obtarel.showroom.net.value;

public class BadReportResponse
extends ResultResponse {

    public String room_id; // ルームID
    public String user_id; // ユーザーID
    public String chat_id; // コメントID

}
