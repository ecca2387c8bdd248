/*
 * Models one gold item, mapping each property to a snake_case JSON key through Jackson; since
 * every parameter has a default, Kotlin also generates a no-argument constructor.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class ShowGold(
    @JsonProperty("product_id")
    val productId: String = "",
    @JsonProperty("gold")
    val gold: Long = 0,
    @JsonProperty("consumer_price")
    val consumerPrice: Int = 0,
    @JsonProperty("display_name")
    val displayName: String = "",
    @JsonProperty("gift_ex_image")
    val giftExImage: String = "",
    @JsonProperty("gift_ex_num")
    val giftExNum: Int = 0
)
