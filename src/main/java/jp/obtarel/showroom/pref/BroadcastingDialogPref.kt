/*
 * Remembers which live-description notices were already shown, and until when the
 * event-point-excluded dialog stays suppressed, all in the private "BroadcastingDialogPref" file.
 * Each flag reads false until its setter writes true. No single flag is reset here; only
 * deletePrefs() clears every key at once.
 */
package jp.obtarel.showroom.pref

import android.content.Context
import androidx.core.content.edit
import java.util.concurrent.TimeUnit

class BroadcastingDialogPref(context: Context) :
    BasePref(context.getSharedPreferences("BroadcastingDialogPref", Context.MODE_PRIVATE)) {

    companion object {
        const val BEGINNER_LIVE_DESCRIPTION_VISIBLE =
            "beginnerLiveDescriptionDisplayed"
        const val PREMIUM_LIVE_DESCRIPTION_VISIBLE =
            "premiumLiveDescriptionDisplayed"
        const val NOTICE_LIVE_DESCRIPTION_VISIBLE =
            "noticeLiveDescriptionDisplayed"
        const val EVENT_POINT_EXCLUDED_DIALOG_SUPPRESSED_UNTIL =
            "eventPointExcludedDialogSuppressedUntil"
    }

    fun beginnerLiveDescriptionDisplayed(): Boolean {
        return getBooleanPrefField(BEGINNER_LIVE_DESCRIPTION_VISIBLE, false).get()
    }

    fun setBeginnerLiveDescriptionDisplayed() {
        // The true default is never used because put() gets a non-null value; reads use a separate
        // field with default false.
        getBooleanPrefField(BEGINNER_LIVE_DESCRIPTION_VISIBLE, true).put(true)
    }

    fun premiumLiveDescriptionDisplayed(): Boolean {
        return getBooleanPrefField(PREMIUM_LIVE_DESCRIPTION_VISIBLE, false).get()
    }

    fun setPremiumLiveDescriptionDisplayed() {
        getBooleanPrefField(PREMIUM_LIVE_DESCRIPTION_VISIBLE, true).put(true)
    }

    fun noticeLiveDescriptionDisplayed(): Boolean {
        return getBooleanPrefField(NOTICE_LIVE_DESCRIPTION_VISIBLE, false).get()
    }

    fun setNoticeLiveDescriptionDisplayed() {
        getBooleanPrefField(NOTICE_LIVE_DESCRIPTION_VISIBLE, true).put(true)
    }

    fun deletePrefs() {
        sharedPreferences.edit {
            clear()
        }
    }

    fun suppressEventPointExcludedDialogFor30Days() {
        // Stores an absolute deadline: a call at time t ms stores t + 2,592,000,000, the
        // milliseconds in 30 days.
        getLongPrefEditorField(
            key = EVENT_POINT_EXCLUDED_DIALOG_SUPPRESSED_UNTIL,
            defValue = 0L
        ).put(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30))
    }

    fun isEventPointExcludedDialogSuppressed(): Boolean {
        val until = getLongPrefEditorField(EVENT_POINT_EXCLUDED_DIALOG_SUPPRESSED_UNTIL, 0L).get()
        // A never-set key reads 0, so it means not suppressed; the check is strict, so at exactly
        // the deadline suppression has ended.
        return System.currentTimeMillis() < until
    }
}
