/*
 * Jackson-mapped border number with its lower score limit; unlike the score, border_num has no
 * default value.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ShowGradeBorderItem(
    @JsonProperty("border_num") val borderNum: Int,
    @JsonProperty("lower_limit_score") val lowerLimitScore: Int = 0,
) : Serializable {
    /**
     * Formats the border number through ShowGradeDiff, so 2 gives "+2", 0 gives "±0" and -1 gives
     * "-1".
     */
    val borderNumText: String get() = ShowGradeDiff(borderNum).text()
}
