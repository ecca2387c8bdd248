/*
 * Stores two boolean flags for the bulk gift dialogs in the "GiftBoxPref" preferences file, and
 * can wipe both of them at once.
 */
package jp.obtarel.showroom.pref

import android.content.Context

class GiftBoxPref(context: Context) : BasePref(context.getSharedPreferences("GiftBoxPref", Context.MODE_PRIVATE)) {
    companion object {
        const val BULK_GIFT_INTRO_DIALOG_DISPLAYED = "bulkGiftIntroDialogDisplayed"
        const val BULK_GIFT_CAUTION_DIALOG_HIDDEN = "bulkGiftCautionDialogHidden"
    }

    /**
     * Only ever writes true, so the flag can be reset only through deletePrefs().
     */
    fun setBulkGiftIntroDialogDisplayed() {
        getBooleanPrefField(BULK_GIFT_INTRO_DIALOG_DISPLAYED, false).put(true)
    }


    fun bulkGiftIntroDialogDisplayed() : Boolean {
        return getBooleanPrefField(BULK_GIFT_INTRO_DIALOG_DISPLAYED, false).get()
    }

    fun setBulkGiftCautionDialogHidden(hidden: Boolean) {
        getBooleanPrefField(BULK_GIFT_CAUTION_DIALOG_HIDDEN, false).put(hidden)
    }

    fun bulkGiftCautionDialogHidden() : Boolean {
        return getBooleanPrefField(BULK_GIFT_CAUTION_DIALOG_HIDDEN, false).get()
    }

    /**
     * Removes both flags, so both read as false again.
     */
    fun deletePrefs() {
        sharedPreferences.edit().clear().apply()
    }
}
