/*
 * Maps JSON flags about tid association and error state into a ShowGoldItem, then derives which
 * kind of message applies.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class TidInfo(
        val associated : Boolean = false,
        @JsonProperty("recommend_associate") val recommendAssociate : Boolean = false,
        @JsonProperty("error") val hasCccError : Boolean = false,
        @JsonProperty("error_message") val cccErrorMessage : String = "",
        @JsonProperty("is_tid_forbidden") val isTidForbidden: Boolean = false
) : ShowGoldItem {

    /**
     * Needs an error with non-blank text and no forbidden flag, so at most one of this and the
     * maintenance check is true.
     */
    val hasCCCErrorMessage : Boolean
        get() = hasCccError && !isTidForbidden && cccErrorMessage.isNotBlank()

    /**
     * For example, error true, forbidden true and message "x" gives true here and false above.
     */
    val hasCCCMaintenanceMessage : Boolean
        get() = hasCccError && isTidForbidden && cccErrorMessage.isNotBlank()
}
