// Stand-in for the Adfurikun SDK's file helper (the SDK core is not in the project): keeps its small records in the app's private preferences and files.
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.os.StatFs
import java.io.File
import java.util.Date
import java.util.UUID

/**
 * All of these records sit in one preference file opened with the app context. Without a context,
 * reads return their defaults and writes are dropped.
 */
class FileUtil {
    /**
     * Only the value string is stored, so saved entries read "init" rather than the enum name.
     */
    enum class AdnwState(val value: String) { NOTHING("nothing"), INITIALIZING("init") }

    /**
     * A time is null when it was never set or was stored as 0.
     */
    class FullscreenAdTimeInfo(
        val adnetworkKey: String?,
        val playStartTime: Date?,
        val finishTime: Date?,
        val closeTime: Date?,
        val playFailTime: Date?
    )

    companion object {
        /** Failed events are dropped after this many retries, and wait this many seconds between them. */
        const val retryCountForRemove = 10
        const val resendMinInterval = 60

        /**
         * The default argument is evaluated on every call, so this always uses the current app
         * context.
         */
        private fun prefs(context: Context? = AdfurikunSdk.getAppContext()): SharedPreferences? =
            GlossomAdsPreferencesUtil.getSharedPreferences(context, "adfurikun_file_util")

        private fun edit(block: SharedPreferences.Editor.() -> Unit) {
            // The block fills the editor and apply() then writes it in the background. With no
            // preferences, nothing runs.
            prefs()?.edit()?.apply { block(); apply() }
        }

        /**
         * Missing keys read as "" or 0, never null.
         */
        private fun getString(key: String): String = prefs()?.getString(key, "") ?: ""
        private fun getLong(key: String): Long = prefs()?.getLong(key, 0L) ?: 0L

        fun saveAdnwState(appId: String?, adnwKey: String?, state: AdnwState) {
            if (appId.isNullOrBlank() || adnwKey.isNullOrBlank()) return
            // The entries are copied into a new set, so the set returned by preferences is never
            // changed in place. The filter on "adnwKey#" drops only entries for this exact key:
            // for key "61", the entry "6100#init#5" is kept.
            val states = (getAdnwStates(appId) ?: emptyList()).filterNot { it.startsWith("$adnwKey#") }.toMutableSet()
            // Entries look like key#state#seconds; for example, "6100" at 5000 ms gives
            // "6100#init#5". NOTHING adds no entry, so it only removes the old one.
            if (state != AdnwState.NOTHING) states.add("$adnwKey#${state.value}#${System.currentTimeMillis() / 1000}")
            edit { putStringSet("adnw_state_$appId", states) }
        }

        /**
         * This returns null when nothing has been saved for the app id.
         */
        fun getAdnwStates(appId: String?): List<String>? = prefs()?.getStringSet("adnw_state_$appId", null)?.toList()
        fun removeAdnwState(appId: String?) = edit { remove("adnw_state_$appId") }

        fun getAdfTrackingId(): String {
            var id = getString("adf_tracking_id")
            // An id is made only when none is stored, so later calls return the same one. With no
            // preferences, every call makes a new id.
            if (id.isBlank()) {
                id = UUID.randomUUID().toString()
                edit { putString("adf_tracking_id", id) }
            }
            return id
        }

        /**
         * A null appId still builds a key, such as "session_id_null", through the string template.
         */
        fun saveSessionId(appId: String?, sessionId: String?) = edit { putString("session_id_$appId", sessionId) }
        fun getSessionId(appId: String?): String = getString("session_id_$appId")

        fun saveAdfCrashFlg(appId: String?) = edit { putBoolean("crash_flg_$appId", true) }
        fun removeAdfCrashFlg(appId: String?) = edit { remove("crash_flg_$appId") }
        fun isAdfCrashFlg(appId: String?): Boolean = prefs()?.getBoolean("crash_flg_$appId", false) ?: false

        /**
         * The count is read, then stored plus one, so a count of 2 becomes 3.
         */
        fun savePlaybackFrequency(appId: String?) = edit { putInt("frequency_$appId", getPlaybackFrequency(appId) + 1) }
        fun getPlaybackFrequency(appId: String?): Int = prefs()?.getInt("frequency_$appId", 0) ?: 0
        fun savePlaybackFrequencyInterval(appId: String?) = edit { putLong("frequency_interval_$appId", System.currentTimeMillis()) }
        fun getPlaybackFrequencyInterval(appId: String?): Long = getLong("frequency_interval_$appId")
        fun removePlaybackFrequencyInfo() = edit {
            // The key list is read before apply, and every key starting with "frequency_" is
            // removed. That covers both counts and interval times for all app ids.
            prefs()?.all?.keys?.filter { it.startsWith("frequency_") }?.forEach { remove(it) }
        }
        fun removeInHouseAdLastImpDate() = edit { remove("in_house_ad_last_imp_date") }

        /**
         * A blank content id is never treated as played.
         */
        fun isRTBAdPlayedContentId(appId: String?, contentId: String?): Boolean =
            !contentId.isNullOrBlank() && prefs()?.getStringSet("rtb_played_$appId", null)?.contains(contentId) == true
        fun saveRTBAdPlayedContentId(appId: String?, contentId: String?) {
            if (contentId.isNullOrBlank()) return
            // Adding to the set builds a new one, so an id that is already stored changes nothing.
            val played = (prefs()?.getStringSet("rtb_played_$appId", null) ?: emptySet()) + contentId
            edit { putStringSet("rtb_played_$appId", played) }
        }

        /**
         * A blank or absent stored URL counts as not valid.
         */
        fun isLaunchEventValid(appId: String?): Boolean = getLaunchEventUrl(appId).isNotBlank()
        fun getLaunchEventUrl(appId: String?): String = getString("launch_event_url_$appId")
        fun isSevereEventValid(appId: String?): Boolean = getSevereEventUrl(appId).isNotBlank()
        fun getSevereEventUrl(appId: String?): String = getString("severe_event_url_$appId")
        fun getInfoApiFallbackTime(appId: String?): Long = getLong("info_api_fallback_time_$appId")

        /**
         * All networks share one set of "fullscreen_" keys. Each call overwrites the stored
         * network key, so the last network to report wins.
         */
        private fun setTimeInfo(appId: String?, adnwKey: String?, name: String) = edit {
            putString("fullscreen_adnw_key", adnwKey).putLong("fullscreen_$name", System.currentTimeMillis())
        }

        fun setPlayStartTimeInfo(appId: String?, adnwKey: String?) = setTimeInfo(appId, adnwKey, "play_start")
        fun setCloseTimeInfo(appId: String?, adnwKey: String?) = setTimeInfo(appId, adnwKey, "close")
        fun setPlayFailTimeInfo(appId: String?, adnwKey: String?) = setTimeInfo(appId, adnwKey, "play_fail")

        fun getFullscreenAdTimeInfo(appId: String?): FullscreenAdTimeInfo? {
            val p = prefs() ?: return null
            // With no network key stored, the whole record is null, whatever times remain.
            val key = p.getString("fullscreen_adnw_key", null) ?: return null
            fun time(name: String) = p.getLong("fullscreen_$name", 0L).takeIf { it > 0 }?.let { Date(it) }
            return FullscreenAdTimeInfo(key, time("play_start"), time("finish"), time("close"), time("play_fail"))
        }

        fun clearFullscreenAdStatusTime(appId: String?) = edit {
            // These are the five keys that getFullscreenAdTimeInfo reads.
            listOf("fullscreen_adnw_key", "fullscreen_play_start", "fullscreen_finish", "fullscreen_close", "fullscreen_play_fail").forEach { remove(it) }
        }

        fun findMatchingFiles(context: Context?, startsWith: String, endsWith: String): List<File> =
            context?.cacheDir?.listFiles { file -> file.name.startsWith(startsWith) && file.name.endsWith(endsWith) }?.toList() ?: emptyList()

        /**
         * Only the preference entry named after the file is removed; the file itself stays.
         */
        fun deleteContentInfoLog(file: File) = edit { remove("content_info_${file.name}") }

        fun getDataFreeSpace(): Long = try {
            // Any exception from StatFs gives 0.
            StatFs(Environment.getDataDirectory().path).availableBytes
        } catch (e: Exception) {
            0L
        }

        /** Deletes the SDK's downloaded ad contents, kept under "adfurikun" in the files and cache folders. */
        fun clearCacheData() {
            // Without an app context, nothing is deleted.
            val context = AdfurikunSdk.getAppContext() ?: return
            // deleteRecursively reports a failure only through its return value, which is ignored
            // here. A missing folder is simply skipped.
            listOf(context.filesDir, context.cacheDir).forEach { File(it, "adfurikun").deleteRecursively() }
        }
    }
}
