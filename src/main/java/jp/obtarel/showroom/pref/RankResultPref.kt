/*
 * Records, per user ID, the displayed rank result year-month inside a Gson JSON object under
 * "displayedRankResultMonth", starting from "{}".
 */
package jp.obtarel.showroom.pref

import android.content.Context
import com.google.gson.Gson

class RankResultPref(context: Context) :
    BasePref(context.getSharedPreferences("RankResultPref", Context.MODE_PRIVATE)) {
    private val gson = Gson()

    private fun displayedYearMonth(): StringPrefField =
        getStringPrefField("displayedRankResultMonth", "{}")

    /**
     * A user with no entry falls back to "-1", which parses to -1.
     */
    fun getDisplayedYearMonth(userId: String): Int =
        ((gson.fromJson(
            displayedYearMonth().get(),
            HashMap::class.java
        ) as HashMap<String, String>)[userId] ?: "-1").toInt()

    fun putDisplayedMonth(userId: String, displayedRankResultYearMonth: Int) {
        (gson.fromJson(
            displayedYearMonth().get(),
            HashMap::class.java
        ) as HashMap<String, String>).also { json ->
            json[userId] = displayedRankResultYearMonth.toString()
            // The whole map is written back with only this user's entry replaced, so other users'
            // entries are kept.
            displayedYearMonth().put(gson.toJson(json))
        }
    }

}
