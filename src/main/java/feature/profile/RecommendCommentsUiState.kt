/*
 * Holds the screen state: the user's own comment, the isOwnRoom flag, and an optional effect.
 */
package feature.profile

import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.RecommendComment

data class RecommendCommentsUiState(
    val ownComment: RecommendComment? = null,
    val isOwnRoom: Boolean,
    val effect: RecommendCommentsEffect? = null,
) {
    /**
     * effect stays null until first set; only ErrorEffect carries data, the failure.
     */
    sealed interface RecommendCommentsEffect {
        data class ErrorEffect(val apiError: ApiError) : RecommendCommentsEffect
        data object NoneEffect : RecommendCommentsEffect
        data object IdleEffect : RecommendCommentsEffect
    }
}
