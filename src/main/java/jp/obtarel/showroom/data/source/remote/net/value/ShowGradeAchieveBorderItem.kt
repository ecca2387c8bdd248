/*
 * Jackson-mapped grade name with the minimum score for that grade; missing JSON fields become
 * empty text and zero.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ShowGradeAchieveBorderItem(
    @JsonProperty("grade_name") val gradeName: String = "",
    @JsonProperty("lower_limit_score") val lowerLimitScore: Int = 0,
) : Serializable
