/*
 * Contract for deciding what the ad-reward button should lead to.
 */
package app.navigation.usecase

interface GetAdRewardButtonUseCase {
    suspend operator fun invoke(loginResultKey: String): GetAdRewardButtonResult
}
