/*
 * Holds the karaoke player's settings in the "KaraokePlayerSettingPref" store: boolean flags,
 * three integer levels and a search history kept as Gson JSON. The search history also keeps a
 * format counter under its own key, and reading the history discards whatever was saved while that
 * counter was below the compatible value.
 */
package jp.obtarel.showroom.pref

import android.content.Context
import android.content.SharedPreferences
import app.favorite.RecentArtists
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class KaraokePlayerSettingPref(context: Context) : BasePref(context.getSharedPreferences("KaraokePlayerSettingPref", Context.MODE_PRIVATE)) {
    fun shownAlertAlready() = getBooleanPrefField("shownAlertAlready", false)
    fun loopBack() = getBooleanPrefField("loopBack", false)
    /**
     * NO_VALUE (-1) is the default for these three levels, so an unset level can be told apart
     * from a stored one.
     */
    fun micVolume() = getIntegerPrefEditorField("micVolume", NO_VALUE)
    fun bgmVolume() = getIntegerPrefEditorField("bgmVolume", NO_VALUE)
    fun reverb() = getIntegerPrefEditorField("reverb", NO_VALUE)
    fun searchHistory() =
        SearchHistoryPrefField(
            sp = sharedPreferences,
            key = "searchHistory",
            defValue = Gson().toJson(RecentArtists())
        )

    inner class SearchHistoryPrefField(sp: SharedPreferences, key: String, private val defValue: String) : BasePrefField<RecentArtists>(sp, key) {
        override fun get(): RecentArtists {
            val prevApiUpdates: Int = sp.getInt(SEARCH_HISTORY_API_UPDATES_KEY, 0)
            if (prevApiUpdates < SEARCH_HISTORY_MIN_COMPATIBLE_API_UPDATES) {
                // Stored data from an older format is discarded
                remove()
                // Writing the counter makes the discard happen once: on a fresh store the counter
                // reads 0, which is below 1, so it is set to 1 and later calls parse the stored
                // JSON.
                sp.edit().putInt(SEARCH_HISTORY_API_UPDATES_KEY, SEARCH_HISTORY_MIN_COMPATIBLE_API_UPDATES).apply()
                return RecentArtists()
            }
            val json = sp.getString(key, defValue)
            val type = TypeToken.getParameterized(RecentArtists::class.java).type

            return Gson().fromJson(json, type)
        }

        override fun put(newValue: RecentArtists?) {
            // Putting null stores the JSON of a new RecentArtists instead of removing the key.
            edit().putString(key, newValue?.let { Gson().toJson(it) } ?: defValue).apply()
        }

    }

    companion object {
        const val NO_VALUE = -1

        /**
         * 対応しているAPIのアップデート数
         */
        private const val SEARCH_HISTORY_MIN_COMPATIBLE_API_UPDATES: Int = 1
        private const val SEARCH_HISTORY_API_UPDATES_KEY: String = "searchHistoryApiUpdates"
    }
}
