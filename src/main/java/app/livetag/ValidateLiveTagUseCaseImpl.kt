/*
 * Checks a live-tag word against a local cap on selected tags first, then against the server. It
 * returns the first failure, or null when both checks pass, and skips the server call when the
 * local check fails.
 */
package app.livetag

import app.api.LiveTagApi
import app.repository.LiveTagRepository
import jp.obtarel.showroom.data.ApiResult

class ValidateLiveTagUseCaseImpl(
    private val dataSource: LiveTagApi,
    private val repository: LiveTagRepository,
) : ValidateLiveTagUseCase {

    // ローカルルール
    fun checkTagLimit(): LiveTagValidationResult? {
        // Five or more selected tags give TooManyLiveTags; four or fewer pass.
        if (repository.selectedTagsFlow.value.size >= 5) {
            return LiveTagValidationResult.TooManyLiveTags
        }
        return null
    }

    private suspend fun checkServer(word: String): LiveTagValidationResult.ServerCheckError? {
        // Any Success passes as null; an Error passes its message into ServerCheckError.
        return when (val r = dataSource.removeSearchedLiveTag(word)) {
            is ApiResult.Success<*> -> null
            is ApiResult.Error -> LiveTagValidationResult.ServerCheckError(r.message)
        }
    }

    override suspend fun invoke(
        word: String,
    ): LiveTagValidationResult? {
        // ローカルチェックで問題がなければサーバーチェックを実行
        return checkTagLimit() ?: checkServer(word)
    }
}
