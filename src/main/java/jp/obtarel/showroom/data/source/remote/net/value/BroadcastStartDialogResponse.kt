/*
 * Carries two raw Int codes from JSON, with @field placing the annotations on the backing fields.
 * Getters turn the codes into enums on every read, and the default style becomes CLASSIC for any
 * unknown code.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class BroadcastStartDialogResponse(
    @field:JsonProperty("default_broadcast_style")
    val defaultBroadcastStyleValue: Int,

    @field:JsonProperty("organizer_broadcast_style_restriction")
    val organizerBroadcastStyleRestrictionValue: Int
) {
    val defaultBroadcastStyle: BroadcastStyle
        get() = BroadcastStyle.fromValue(defaultBroadcastStyleValue)

    val organizerBroadcastStyleRestriction: OrganizerBroadcastStyleRestriction
        get() = OrganizerBroadcastStyleRestriction.fromValue(organizerBroadcastStyleRestrictionValue)
}
