/*
 * Holds general app flags and a set of blocked room IDs, stored under "SR_BLOCK_ROOM_IDS" as a
 * Jackson JSON int array.
 */
package jp.obtarel.showroom.pref

import android.content.Context
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class Pref(context: Context, private val mapper: ObjectMapper): BasePref(context.getSharedPreferences("Pref", Context.MODE_PRIVATE)) {
    fun hasLaunched() = getBooleanPrefField("hasLaunched", false)
    private fun blockedRoomIds() = getStringPrefField("SR_BLOCK_ROOM_IDS", "[]")
    fun isShowMissionFeatureAnnouncement() = getBooleanPrefField("isShowMissionFeatureAnnouncement", true)

    fun getBlockedRoomIds(): Set<Int> {
        // Duplicates collapse on read: stored [4,4,9] gives {4, 9}.
        return mapper.readValue(blockedRoomIds().get(), object : TypeReference<IntArray>() {}).toSet()
    }

    fun putBlockedRoomIds(roomIds: Set<Int>) {
        // Each call replaces the whole stored list with the given set.
        blockedRoomIds().put(mapper.writeValueAsString(roomIds))
    }
}
