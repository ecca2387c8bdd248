/*
 * Jackson-mapped response holding one flag; a body without the field deserializes as false.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class MonthlyBillingStatusResponse(
    @JsonProperty("is_monthly_billing_alert_threshold_reached")
    val isMonthlyBillingAlertThresholdReached: Boolean = false,
)
