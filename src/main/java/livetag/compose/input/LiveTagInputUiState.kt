/*
 * Immutable state for the live-tag input screen: the tags to list plus at most one pending effect,
 * which defaults to None.
 */
package livetag.compose.input

import jp.obtarel.showroom.data.ApiError
import app.livetag.LiveTagValidationResult

data class LiveTagInputUiState(
    val liveTags: List<String> = emptyList(),
    val effect: LiveTagInputUiState.LiveTagInputEffect = LiveTagInputUiState.LiveTagInputEffect.None
) {
    /**
     * None and Completed are single objects, and CheckError and Error are data classes, so two
     * effects with equal contents compare equal.
     */
    sealed class LiveTagInputEffect {
        /**
         * エフェクトなし
         */
        object None : LiveTagInputEffect()

        /**
         * ライブタグの入力完了
         */
        object Completed : LiveTagInputEffect()

        /**
         * ライブタグのバリデーションエラー
         */
        data class CheckError(val liveTagError: LiveTagValidationResult) : LiveTagInputEffect()

        /**
         * APIエラー
         */
        data class Error(val apiError: ApiError) : LiveTagInputEffect()
    }
}
