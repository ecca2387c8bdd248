package app.repository

import app.remote.AdRewardNetworkDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import login.StandInAccount
import login.StandInCase

/**
 * Rewards and the ad-reward gacha: the gacha page and its rewarded slot come from the server, and
 * a watched ad's reward is claimed once a call; a guest gets neither.
 */
class AdRewardRepositoryTest : StandInCase() {
    @Test
    fun gachaAndClaimNeedALoginAndAClaimCountsOnce() = runBlocking {
        val stand = StandInAccount(server)
        val api = stand.api
        val repository = AdRewardRepositoryImpl(AdRewardNetworkDataSource(api, stand.mapper, Dispatchers.IO))

        assertNotNull(runCatching { repository.fetchAdRewardGacha().first() }.exceptionOrNull())
        assertNotNull(runCatching { repository.syncAdRewards() }.exceptionOrNull())

        api.loginUser("alice", "alice-pass", "", "")
        val gacha = repository.fetchAdRewardGacha().first()
        assertEquals("/lottery/ad_reward", gacha.gachaPagePath)
        assertEquals(server.state.rewardedAdUnit, gacha.adUnitId)

        val registered = async { repository.rewardRegisteredEvents.first() }
        yield()
        repository.syncAdRewards()
        registered.await()
        assertEquals(1, server.state.users.getValue(1).gachaDraws)
    }
}
