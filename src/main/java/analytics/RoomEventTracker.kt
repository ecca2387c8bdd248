/*
 * Sends room-scoped analytics events to Adjust. Each public method pairs a fixed category string
 * with an event token and passes both to trackRoomEvent, which adds the category and this
 * instance's room and live IDs as callback parameters. A tracker stays bound to one room/live
 * pair, so a change of either ID needs a new instance.
 */
package analytics

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

/**
 * Both IDs default to 0, so a tracker built without arguments still sends room_id and live_id,
 * each as the string "0".
 */
class RoomEventTracker(
    val roomId: Int = 0,
    val liveId: Int = 0
) {

    private val inTheRoomCategory: String = "in_the_room"
    private val roomProfileCategory = "room_profile"
    private val roomProfileDetailCategory = "room_profile_detail"
    private val recommendCommentsCategory = "recommend_comments"

    // room_profile_detail
    fun trackProfileDetailA(){
        trackRoomEvent(roomProfileDetailCategory, "tcj9s9")
    }
    fun trackProfileDetailB(){
        trackRoomEvent(roomProfileDetailCategory, "4hd2x4")
    }
    fun trackProfileDetailC(){
        trackRoomEvent(roomProfileDetailCategory, "bl2bai")
    }
    fun trackProfileDetailE(){
        trackRoomEvent(roomProfileDetailCategory, "w3jyy6")
    }
    fun trackProfileDetailG(){
        trackRoomEvent(roomProfileDetailCategory, "ak7rze")
    }
    fun trackProfileDetailH(){
        trackRoomEvent(roomProfileDetailCategory, "ov9lfs")
    }
    fun trackProfileDetailI(){
        trackRoomEvent(roomProfileDetailCategory, "w8imwi")
    }
    fun trackProfileDetailK(){
        trackRoomEvent(roomProfileDetailCategory, "i42zz1")
    }
    fun trackProfileDetailM(){
        trackRoomEvent(roomProfileDetailCategory, "bpnp23")
    }

    fun trackRecommendCommentView() {
        trackRoomEvent(inTheRoomCategory, "xqzez1")
    }
    fun trackRecommendCommentL() {
        trackRoomEvent(recommendCommentsCategory, "e9lniw")
    }

    fun trackRoomProfileView(){
        trackRoomEvent(recommendCommentsCategory, "b7jly1")
    }

    fun trackInTheRoomEvent(){
        trackRoomEvent(inTheRoomCategory, "ployh7")
    }


    fun trackRoomProfileCategoryO(){
        trackRoomEvent(roomProfileCategory, "vzf1e1")
    }

    /**
     * This method is public, so callers can send a category and token pair that no helper covers.
     * All three callback parameters are added as strings on every call before Adjust.trackEvent
     * sends the event.
     */
    fun trackRoomEvent(category: String, event: String) {
        AdjustEvent(event).apply {
            addCallbackParameter("category", category)
            addCallbackParameter("room_id", roomId.toString())
            addCallbackParameter("live_id", liveId.toString())
        }.run {
            Adjust.trackEvent(this)
        }
    }
}
