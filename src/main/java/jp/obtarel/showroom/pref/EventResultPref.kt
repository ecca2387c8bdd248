/*
 * Records which event results were already displayed, as a JSON array of event ids kept in one
 * string key that defaults to "[]".
 */
package jp.obtarel.showroom.pref

import android.content.Context
import com.google.gson.Gson

class EventResultPref(context: Context) : BasePref(
    context.getSharedPreferences("EventResultPref", Context.MODE_PRIVATE)
) {

    private val gson = Gson()

    private fun displayedEventResultIds() = getStringPrefField("displayedEventResultIds", "[]")

    fun addDisplayedEventResult(eventId: Int) {
        val eventResultIds = gson.fromJson(displayedEventResultIds().get(), IntArray::class.java)
            .toMutableList()

        // Duplicates are skipped, so adding 5 to "[3,5]" leaves it unchanged, while adding 7
        // writes "[3,5,7]".
        if (eventId in eventResultIds) return

        eventResultIds.add(eventId)
        displayedEventResultIds().put(gson.toJson(eventResultIds.toIntArray()))
    }

    fun isDisplayedEventResult(eventId: Int) =
        gson.fromJson(displayedEventResultIds().get(), IntArray::class.java)
            .run { eventId in this }
}
