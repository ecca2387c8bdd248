/*
 * Holds one room grade response that Jackson reads from the snake_case JSON keys named in each
 * @JsonProperty. It carries the current grade, the grade at the start of the week, last week's
 * results, the score, the meter position, the seconds left until aggregation, and three lists of
 * meter and border items. The aggregation status is the only field read through
 * ShowGradeStatusDeserializer instead of Jackson's default mapping. All properties are val, so
 * changing a value means making a copy.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import app.deserializer.ShowGradeStatusDeserializer
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. An
 * instance can therefore exist with empty strings, zero numbers, false flags, empty lists and
 * ShowGradeStatus.None. Java serialization of an instance works only if ShowGradeStatus and the
 * element types of all three lists are Serializable too.
 */
data class ShowGrade(
    /** 現在のルームグレードID  */
    @JsonProperty("current_room_grade_id") val currentRoomGradeId: Int = 0,
    /** ルームグレードアイコン画像URL  */
    @JsonProperty("image_url") val imageUrl: String = "",
    /** ルームグレードフレームアイコン画像URL  */
    @JsonProperty("frame_image_url") val frameImageUrl: String = "",
    /** 残り秒数(ルームグレード集計まで)  */
    @JsonProperty("remaining_seconds") val remainingSeconds: Long = 0,
    /** 集計状態  */
    @JsonProperty("aggregation_status")
    @JsonDeserialize(using = ShowGradeStatusDeserializer::class)
    val aggregationStatus: ShowGradeStatus = ShowGradeStatus.None,
    /** ルームグレードメータ位置  */
    @JsonProperty("room_grade_meter_position") val roomGradeMeterPosition: Int = 0,
    /** ルームグレードスコア  */
    @JsonProperty("score") val score: Int = 0,
    /** 当週ルームグレードリスト  */
    @JsonProperty("room_grade_list") val roomGradeList: List<ShowGradeMeterItem> = emptyList(),
    /** 当週ルームグレード基準リスト  */
    @JsonProperty("room_grade_border_list") val roomGradeBorderList: List<ShowGradeBorderItem> = emptyList(),
    /** 初回達成ルームグレード基準リスト  */
    @JsonProperty("room_grade_archive_border_list") val roomGradeArchiveBorderList: List<ShowGradeAchieveBorderItem> = emptyList(),
    /** 当週スタート時ルームグレードID  */
    @JsonProperty("starting_room_grade_id") val startingRoomGradeId: Int = 0,
    /** 当週スタート時ルームグレードアイコン画像URL  */
    @JsonProperty("starting_room_grade_image_url") val startingRoomGradeImageUrl: String = "",
    /** 当週スタート時ルームグレードフレームアイコン画像URL  */
    @JsonProperty("starting_room_grade_frame_image_url") val startingRoomGradeFrameImageUrl: String = "",
    /** ルームグレード名  */
    @JsonProperty("room_grade_name") val roomGradeName: String = "",
    /** 先週ルームグレードが存在するかのフラグ  */
    @JsonProperty("exist_last_week_room_grade") val existLastWeekRoomGrade: Boolean = false,
    /** 集計前ルームグレード表記文字列  */
    @JsonProperty("room_grade_before_aggregation") val roomGradeBeforeAggregation: String = "",
    /** 先週ルームグレードスコア  */
    @JsonProperty("last_week_score") val lastWeekScore: Int = 0,
    /** 集計後ルームグレード表記文字列  */
    @JsonProperty("room_grade_after_aggregation") val roomGradeAfterAggregation: String = "",
    /** 先週スタート時ルームグレード名  */
    @JsonProperty("last_week_starting_room_grade_name") val lastWeekStartingRoomGradeName: String = "",
    /** ルームグレード表示フラグ  */
    @JsonProperty("is_displayed") val isDisplayed: Boolean = false,
    /** リアルタイムフラグ  */
    @JsonProperty("is_real_time") val isRealTime: Boolean = false
) : Serializable
