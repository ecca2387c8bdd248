/*
 * Persists a set of (userId, eventId) pairs as a Jackson JSON array of objects under
 * "SR_WELCOME_COMMENT_INFORMED_EVENTS", starting from "[]".
 */
package jp.obtarel.showroom.pref

import android.content.Context
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class RoomOwnerMenuPref(context: Context, private val mapper: ObjectMapper) : BasePref(context.getSharedPreferences("RoomOwnerMenuPref", Context.MODE_PRIVATE)) {

    private fun informedTelmeRexEventIds() = getStringPrefField("SR_WELCOME_COMMENT_INFORMED_EVENTS", "[]")

    fun getInformedTelmeRexEventIdsWithUserId(): Set<TelmeRexInformedEvents> {
        val list = mapper.readValue(informedTelmeRexEventIds().get(), object : TypeReference<List<TelmeRexInformedEvents>>() {})

        // Data class equality folds repeated pairs into one set element.
        return list.toSet()
    }

    fun putInformedTelmeRexEventIdsWithUserId(telmeRexInformedEvents: Set<TelmeRexInformedEvents>) {
        // Replaces the entire stored list with the given set.
        informedTelmeRexEventIds().put(
            mapper.writeValueAsString(telmeRexInformedEvents)
        )
    }

    data class TelmeRexInformedEvents(
        @JsonProperty("userId")
        val userId: Int,
        @JsonProperty("eventId")
        val eventId: Int
    )
}
