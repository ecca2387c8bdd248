/*
 * Bundles a label with its list of condition details.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class JallaTecCondition(
    @JsonProperty("condition_details") val conditionDetails: List<JallaTecConditionDetail> = emptyList(),
    val label: String = ""
) : Serializable {
    /**
     * True once any one detail is achieved; an empty list gives false.
     */
    val isAchieved = conditionDetails.any { it.isAchieved }
}
