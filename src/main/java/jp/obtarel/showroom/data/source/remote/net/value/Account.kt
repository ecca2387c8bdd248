/*
 * Holds account data read from JSON, with each property bound to one snake_case key by
 * @JsonProperty; when built in Kotlin without arguments, strings default to null, numbers to 0 and
 * flags to false.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlike the other counters, isLegalRepresentativeAgreed is a nullable Int, so an unset value
 * stays null and differs from 0; birthday is also an Int, not a date type.
 */
data class Account(
        @JsonProperty("account_id") val accountId: String? = null,
        @JsonProperty("level")val level: Int = 0,
        @JsonProperty("gold") val gold: Int = 0,
        @JsonProperty("expiring_gold") val expiringGold: Int = 0,
        @JsonProperty("image")val image: String? = null,
        @JsonProperty("room_id") val roomId: Int = 0,
        @JsonProperty("is_room_owner") val isRoomOwner: Boolean = false,
        @JsonProperty("user_id") val userId: Int = 0,
        @JsonProperty("name") val name: String? = null,
        @JsonProperty("avatar_url") val avatarUrl: String? = null,
        @JsonProperty("twitter_auth") val twitterAuth: Boolean = false,
        @JsonProperty("facebook_auth") val facebookAuth: Boolean = false,
        @JsonProperty("birthday_registered") val birthdayRegistered: Boolean = false,
        @JsonProperty("ended_event_id") val endedEventId: Int = 0,
        @JsonProperty("birthday") val birthday: Int = 0,
        @JsonProperty("is_legal_representative_agreed") val isLegalRepresentativeAgreed: Int? = null,
        @JsonProperty("gender") val gender: Int = 0,
        @JsonProperty("web_purchase_info") val webPurchaseInfo: WebPurchaseInfo? = null,
        @JsonProperty("sms_auth") val smsAuth: Boolean = false
) : ResultResponse()
