/*
 * Builds the "gift" action log for a live id, adding room id, genre id, gift id, gift count and
 * point to the payload.
 */
package jp.obtarel.showroom.common.logger.applog.log

class SendGiftLog(pageId: String, liveId: Int, roomId: Int, genreId: Int, giftId: Int, giftNum: Int, point: Int) : ActionLog(pageId, "gift", "live", liveId) {

    init {
        payload["room_id"] = roomId
        payload["genre_id"] = genreId
        payload["gift_id"] = giftId
        payload["gift_num"] = giftNum
        payload["point"] = point
    }
}
