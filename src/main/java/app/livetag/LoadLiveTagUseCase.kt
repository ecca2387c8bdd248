/*
 * Suspending, invokable contract that loads live tags into a LoadLiveTagResult.
 */
package app.livetag

interface LoadLiveTagUseCase {
    suspend operator fun invoke(): LoadLiveTagResult
}
