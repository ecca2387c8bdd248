/*
 * Describes one user's row in a battle ranking, with each field bound by Jackson to a snake_case
 * JSON key, and is Serializable for Java serialization.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import jp.obtarel.showroom.data.source.remote.net.value.ClassLevelImage

/**
 * Strings default to empty and numbers to zero, and only classLevelImage may be null. Serializing
 * an instance with a non-null classLevelImage requires ClassLevelImage to be Serializable too.
 */
data class BattleUserRanking(
    @param:JsonProperty("user_id")
    val userId: Int = 0,
    @param:JsonProperty("rank")
    val rank: Int = 0,
    @param:JsonProperty("gift_point")
    val giftPoint: Int = 0,
    @param:JsonProperty("user_name")
    val userName: String = "",
    @param:JsonProperty("avatar_image")
    val avatarImage: String = "",
    @param:JsonProperty("class_level")
    val classLevel: Int = 0,
    @param:JsonProperty("class_level_image")
    val classLevelImage: ClassLevelImage? = null
) : Serializable
