/*
 * Records sending a gift on a live stream: target_id, room and genre ids, gift id, gift count and
 * points.
 */
package jp.obtarel.showroom.util.logger.log;

public class SendGiftLog extends ActionLog {
    public SendGiftLog(String pageId, int target_id, int room_id, int genre_id, int gift_id, int gift_num, int point) {
        super(pageId, "gift", "live", target_id);
        payload.put("room_id", room_id);
        payload.put("genre_id", genre_id);
        payload.put("gift_id", gift_id);
        payload.put("gift_num", gift_num);
        payload.put("point", point);
    }
}
