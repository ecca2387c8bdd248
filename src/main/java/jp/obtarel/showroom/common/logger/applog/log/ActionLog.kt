/*
 * Base for action records. It passes the label "action" and a page id up to BaseLog, then adds an
 * action type, a target type and a target id, which Gson writes under snake_case names. It also
 * holds a payload map that subclasses fill with extra key/value pairs. Superclass initialization
 * finishes before any subclass init block runs, so subclass init blocks and setters can always
 * write into payload.
 */
package jp.obtarel.showroom.common.logger.applog.log

import java.io.Serializable
import com.google.gson.annotations.SerializedName
/**
 * アクションログを基底クラス。
 */
abstract class ActionLog(
    pageId: String,
    actionTypeParam: String,
    targetTypeParam: String,
    targetIdParam: Int,
) : BaseLog("action", pageId) {
    /**
     * The value is a free-form string. The companion constants cover most callers, but FollowLog
     * and BroadcastLog pass their own literals.
     */
    @SerializedName("action_type")
    val actionType: String

    @SerializedName("target_type")
    val targetType: String

    /**
     * Holds 0 when the action has no specific target, as in FirstLaunchLog, LaunchLog and the
     * ClickLog constructors that take no target id.
     */
    @SerializedName("target_id")
    val targetId: Int

    /**
     * Values must be Serializable; both Int and String qualify, so room ids and labels go in
     * directly. Keys normally come from the KEY_ constants, and writing the same key twice keeps
     * only the last value.
     */
    val payload = HashMap<String, Serializable>()

    /**
     * Runs after the payload initializer because Kotlin executes initializers and init blocks in
     * declaration order. It copies the renamed constructor parameters into the serialized vals.
     */
    init {
        actionType = actionTypeParam
        targetType = targetTypeParam
        targetId = targetIdParam
    }

    /**
     * Constants for the three slots, grouped by prefix: ACTION_TYPE_ for actionType, TARGET_TYPE_
     * for targetType and KEY_ for payload keys. Note that TARGET_TYPE_ROOM's string is
     * "target_room", which does not match its name.
     */
    companion object {
        const val ACTION_TYPE_CLICK = "click"
        const val ACTION_TYPE_FOLLOW = "follow"
        const val ACTION_TYPE_UNFOLLOW = "unfollow"
        const val ACTION_TYPE_FIRST_LAUNCH = "first_launch"
        const val ACTION_TYPE_LAUNCH = "launch"
        const val ACTION_TYPE_GIFT = "gift"
        const val ACTION_TYPE_COMMENT = "comment"
        const val ACTION_TYPE_SETTING = "setting"
        const val ACTION_TYPE_SHARE = "share"
        const val ACTION_TYPE_REG_DONE = "reg_done"
        const val ACTION_TYPE_LOGIN_DONE = "login_done"
        const val ACTION_TYPE_LIVE_POLLING = "live.polling"
        const val ACTION_TYPE_LIVE_PREVIEW = "live.preview"
        const val ACTION_TYPE_LIVE_VIEW_START = "live.view_start"
        const val ACTION_TYPE_LIVE_VIEW_END = "live.view_end"
        const val ACTION_TYPE_LIVE_VIEW_BACKGROUND = "live.view_background"
        const val ACTION_TYPE_LIVE_VIEW_FOREGROUND = "live.view_foreground"
        const val ACTION_TYPE_LIVE_ROOM_ENTER = "live.room_enter"
        const val ACTION_TYPE_LIVE_AUTO_MOVE = "live.auto_move"
        const val ACTION_TYPE_LIVE_ROOM_POPUP_SHOW = "live.room_popup_show"
        const val ACTION_TYPE_LIVE_ROOM_POPUP_TAP = "live.room_popup_tap"
        const val TARGET_TYPE_LIVE = "live"
        const val TARGET_TYPE_USER = "user"
        const val TARGET_TYPE_BROADCAST = "broadcast"
        const val TARGET_TYPE_SLIDE_BANNER = "slide_banner"
        const val TARGET_TYPE_SUB_BANNER = "sub_banner"
        const val TARGET_TYPE_TOP_BANNER = "top_banner"
        const val TARGET_TYPE_FOLLOW = "follow"
        const val TARGET_TYPE_SERVICE = "service"
        const val TARGET_TYPE_OTHERS = "others"
        const val TARGET_TYPE_PUSH_NOTIFICATION = "push_notification"
        const val TARGET_TYPE_RANKING_CLASSIC = "ranking_classic"
        const val TARGET_TYPE_RANKING_SALON = "ranking_salon"
        const val TARGET_TYPE_SEARCH = "search"
        const val TARGET_TYPE_TODAYS_PICK = "todays_pick"
        const val TARGET_TYPE_URL_DIRECT = "url_direct"
        const val TARGET_TYPE_ROOM = "target_room"
        const val TARGET_TYPE_STORY = "story"
        const val TARGET_TYPE_STORY_CLOSE = "story_close"
        const val TARGET_TYPE_OFFICIAL_VIDEO = "official_video"
        const val TARGET_TYPE_EVENT = "event"
        const val TARGET_TYPE_RANKING_EVENT = "ranking_event"
        /**
         * Payload keys. For example, LivePollingLog writes room_id, genre_id, video_quality and
         * orientation with these.
         */
        const val KEY_POINT = "point"
        const val KEY_VIEW_NUM = "view_num"
        const val KEY_RESULT = "result"
        const val KEY_PATH = "path"
        const val KEY_LAUNCH_TYPE = "launch_type"
        const val KEY_PUSH_NOTIFICATION_SETTING = "push_notification_setting"
        const val KEY_ROOM_ID = "room_id"
        const val KEY_GENRE_ID = "genre_id"
        const val KEY_VIDEO_QUALITY = "video_quality"
        const val KEY_ORIENTATION = "orientation"
        const val KEY_SERVICE_NAME = "service_name"
        const val KEY_FUNCTION = "function"
        const val KEY_SOCIAL_LOGIN_PROVIDER = "social_login_provider"
        const val KEY_TO_ROOM_ID = "to_room_id"
        const val KEY_RECOMMEND_IMAGE_URL = "recommend_image_url"
        const val KEY_GIFT_ID = "gift_id"
        const val KEY_GIFT_NUM = "gift_num"
        const val KEY_DISPLAY_INDEX = "display_index"
    }
}
