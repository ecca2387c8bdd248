/*
 * Maps whether the live-tag campaign is open to an optional badge.
 */
package app.livetag

interface GetLiveTagBadgeUseCase {
    suspend fun resolveBadge(
        isLiveTagCampaignOpened: Boolean,
    ): LiveTagBadge?
}
