package jp.obtarel.showroom.data.source.remote.net.value;

/**
 * result of deleting messages in fan's room
 */
public class SeltaNixMessageDeletedResponse extends ResultResponse {
    /**
     * room id to delete messages
     */
    public String room_id;

    /**
     * id of deleted message
     */
    public String chat_id;
}
