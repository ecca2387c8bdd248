/*
 * Checks a candidate live-tag word, returning a failure result or null.
 */
package app.livetag

interface ValidateLiveTagUseCase {
    suspend operator fun invoke(
        word: String,
    ): LiveTagValidationResult?
}
