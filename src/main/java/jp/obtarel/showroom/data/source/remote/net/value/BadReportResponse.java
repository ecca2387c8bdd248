/*
 * Bad report result carrying room, chat and user ids as strings.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class BadReportResponse extends ResultResponse {

	public String room_id;
	public String chat_id;
	public String user_id;
	
	public BadReportResponse() {
		
	}
}
