/*
 * Grade meter entry mapped from JSON, where the diff label arrives as ready-made text.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ShowGradeMeterItem(
    @JsonProperty("room_grade_id") val roomGradeId: Int = 0,
    @JsonProperty("room_grade_name") val roomGradeName: String = "",
    @JsonProperty("color") val color: String = "",
    @JsonProperty("room_grade_diff_label") val roomGradeDiffLabel: String
) : Serializable {

    /**
     * Builds the label from a number through ShowGradeDiff, so 5 becomes "+5". The primary
     * constructor needs all four arguments, so a three-argument call lands here and gets "±0".
     */
    constructor(
        roomGradeId: Int,
        roomGradeName: String,
        color: String,
        roomGradeDiffLabel: Int = 0
    ) : this(roomGradeId, roomGradeName, color, ShowGradeDiff(roomGradeDiffLabel).text())
}
