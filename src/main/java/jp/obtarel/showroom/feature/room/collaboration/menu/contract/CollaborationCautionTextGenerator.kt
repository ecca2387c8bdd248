/*
 * Picks the collaboration caution text: a not-applicable message first, otherwise a message chosen
 * by the room's age category.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import android.content.Context

import restriction.AgeCategory

import jp.obtarel.showroom.R

object CollaborationCautionTextGenerator {
    fun generate(context: Context, isApplicable: Boolean, roomAgeRestrictionType: Int): String? {
        // This check runs first, so the age restriction type is ignored when the room is not
        // applicable.
        if (!isApplicable) {
            return context.getString(R.string.L_COLLABORATION_LIVE_CAUTION3)
        }

        val ageCategory = AgeCategory.fromValue(roomAgeRestrictionType)
        return when (ageCategory) {
            AgeCategory.UNDER_16 -> context.getString(R.string.L_COLLABORATION_LIVE_CAUTION1)
            AgeCategory.AGE_16_TO_17 -> context.getString(R.string.L_COLLABORATION_LIVE_CAUTION2)
            // This age category gets no caution, so null is returned.
            AgeCategory.AGES_18_AND_UP -> null
        }
    }
}
