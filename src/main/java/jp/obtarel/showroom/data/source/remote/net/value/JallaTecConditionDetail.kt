/*
 * Measures progress of a value toward a goal.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import java.io.Serializable
import kotlin.math.max

data class JallaTecConditionDetail(
    val goal: Int = 0,
    val value: Int = 0,
    val unit: String = "",
    val label: String = ""
) : Serializable {
    /**
     * A goal of 0 or less counts as done; value 3 and goal 4 give 0.75.
     */
    val progress = if (goal <= 0) 1f else value.toFloat() / goal
    /**
     * Clamped at 0 once value passes goal.
     */
    val remain = max(goal - value, 0)
    val isAchieved = progress >= 1f
}
