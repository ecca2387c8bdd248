/*
 * Holds the recommend comments screen state in three private properties that are read only through
 * getters. Each state is immutable, so changing a value means creating a new state.
 */
package feature.profile

import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.RecommendComment

data class ProfileRecommendCommentsUiState(
    private val ownComment: RecommendComment? = null,
    private val isOwnRoom: Boolean = false,
    private val effect: RecommendCommentsEffect = RecommendCommentsEffect.NoneEffect,
) {

    fun getOwnComment(): RecommendComment? {
        return this.ownComment
    }

    fun isOwnRoom(): Boolean {
        return this.isOwnRoom
    }

    fun getEffect(): RecommendCommentsEffect {
        return this.effect
    }

    /**
     * Effect state of the recommend comments
     */
    sealed class RecommendCommentsEffect {
        /**
         * This is the default effect, and Error carries the ApiError to report.
         */
        object NoneEffect : RecommendCommentsEffect()
        object IdleEffect : RecommendCommentsEffect()
        data class Error(val apiError: ApiError) : RecommendCommentsEffect()
    }
}
