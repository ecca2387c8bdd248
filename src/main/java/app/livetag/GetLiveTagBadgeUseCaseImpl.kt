/*
 * Chooses CAMPAIGN_OPENED when the campaign flag is true and NONE otherwise, running the choice on
 * the Default dispatcher.
 */
package app.livetag

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetLiveTagBadgeUseCaseImpl : GetLiveTagBadgeUseCase {

    /**
     * Always returns a non-null badge, though the interface type permits null.
     */
    override suspend fun resolveBadge(isLiveTagCampaignOpened: Boolean): LiveTagBadge? {
        return withContext(Dispatchers.Default) {
            if (isLiveTagCampaignOpened) {
                LiveTagBadge.CAMPAIGN_OPENED
            } else {
                LiveTagBadge.NONE
            }
        }
    }
}
