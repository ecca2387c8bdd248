package app.repository

import android.content.Context
import app.di.NetworkModule
import app.net.ServerConfig
import app.remote.AdRewardNetworkDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import login.StandInAccount
import standin.server.StandInServer

/**
 * Rewards and the ad-reward gacha: the gacha page and its rewarded slot come from the server, and
 * a watched ad's reward is claimed once a call; a guest gets neither.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class AdRewardRepositoryTest {
    private val server = StandInServer().start()
    private val mapper = NetworkModule.provideObjectMapper()
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        ServerConfig.overrideServer = null
        server.stop()
    }

    @Test
    fun gachaAndClaimNeedALoginAndAClaimCountsOnce() = runBlocking {
        val stand = StandInAccount(server)
        val api = stand.api
        val repository = AdRewardRepositoryImpl(AdRewardNetworkDataSource(api, mapper, Dispatchers.IO))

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
