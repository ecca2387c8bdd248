/*
 * Stores live room flags, the collaboration battle duration and a list of live IDs as a Gson JSON
 * int array in the "LiveRoomPref" store. Each list method reads and parses the stored array again,
 * so no cached copy has to be kept in step.
 */
package jp.obtarel.showroom.pref

import android.content.Context
import com.google.gson.Gson

class LiveRoomPref(context: Context): BasePref(
    context.getSharedPreferences("LiveRoomPref", Context.MODE_PRIVATE)
) {
    private val gson = Gson()

    private fun usedRecommendedCommentLiveIds() = getStringPrefField("isShownRecommendedLiveCommentLiveIds", "[]")

    /** コラボバトルの時間(sec) */
    fun collaborationBattleDurationSeconds() =
        getIntegerPrefEditorField(
            "collaborationBattleDurationSeconds",
            DEFAULT_BATTLE_DURATION_SECONDS
        )
    fun isSellaTiaFirstView() = getBooleanPrefField("isSellaTiaFirstView", true)
    /**
     * The stored key is "isCyteRaFirstView", not the method name, and keeping it keeps values
     * already saved; the same holds for "isRadio" below.
     */
    fun isLiveDashboardFirstView() = getBooleanPrefField("isCyteRaFirstView", true)
    fun isRadioModeEnabled() = getBooleanPrefField("isRadio", false)
    fun isBackgroundBroadcastingEnabled() = getBooleanPrefField("isBackgroundBroadcastingEnabled", false)
    private val defaultShouldDisplayMuteConfirm: Boolean = true
    fun shouldDisplayMuteConfirm(): BooleanPrefField =
        getBooleanPrefField("shouldDisplayMuteConfirm", defaultShouldDisplayMuteConfirm)

    fun updateUsedRecommendedCommentLiveId(liveId: Int) {
        // An ID already listed is not added again; with [3,5] stored, adding 7 writes [3,5,7] and
        // adding 5 writes nothing.
        if (isRecommendedCommentIdContains(liveId)) return
        val idInt = gson.fromJson(usedRecommendedCommentLiveIds().get(), IntArray::class.java)
        this.usedRecommendedCommentLiveIds().put(
            gson.toJson(
                idInt.toMutableList().apply { add(liveId) }.toIntArray()
            )
        )
    }

    fun isRecommendedCommentIdContains(liveId: Int) = gson.fromJson(
        usedRecommendedCommentLiveIds().get(),
        IntArray::class.java
    ).contains(liveId)

    fun clearUsedRecommendedCommentLiveIds() {
        // After removal, reads get the field's "[]" default, so every ID counts as unused again.
        usedRecommendedCommentLiveIds().remove()
    }

    companion object {
        private const val DEFAULT_BATTLE_DURATION_SECONDS: Int = 180
    }
}
