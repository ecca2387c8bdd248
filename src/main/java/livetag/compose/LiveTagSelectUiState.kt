/*
 * Holds the immutable state of the live-tag selection screen and the values the UI derives from
 * it. The effect field carries a one-off outcome: nothing, dismissing, or an API error.
 */
package livetag.compose

import app.config.RemoteConfig
import app.livetag.RandomLiveTagBadge
import jp.obtarel.showroom.data.ApiError

data class LiveTagSelectUiState(
    val isLoading: Boolean = false,
    val isUpdating: Boolean = false,
    val message: RandomLiveTagBadge = RandomLiveTagBadge.NONE,
    val selectableLimit: Int = 5,
    val recommendVisibleLimit: Int = RemoteConfig.getInstance().getLong("max_live_tag_count").toInt(),
    val selectedLiveTags: List<SelectedLiveTagItem> = emptyList(),
    val recommendLiveTags: List<SelectableLiveTagItem> = emptyList(),
    val lastLiveTags: List<SelectableLiveTagItem> = emptyList(),
    val effect: LiveTagSelectEffect = LiveTagSelectEffect.NoEffect
) {
    fun isSelectableLimitReached(): Boolean {
        // With the default limit of 5, five selected tags already count as reached.
        return selectedLiveTags.size >= selectableLimit
    }

    fun isSetupButtonDisabled(): Boolean = isLoading || isUpdating

    /**
     * Visibility depends on each item's mutable isSelected flag, not on selectedLiveTags.
     */
    fun getVisibleLastLiveTags(): List<SelectableLiveTagItem> {
        return lastLiveTags.filterNot { it.isSelected }
    }

    fun getVisibleRecommendLiveTags(): List<SelectableLiveTagItem> {
        return recommendLiveTags.filterNot { it.isSelected }
    }

    sealed class LiveTagSelectEffect {
        object NoEffect: LiveTagSelectEffect()
        object Dismiss: LiveTagSelectEffect()
        data class Error(val apiError: ApiError): LiveTagSelectEffect()
    }
}
