package rewardedad

import android.os.Looper
import jp.obtarel.showroom.App
import jp.obtarel.showroom.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Rewarded video ads: the app's holder, handed its MainActivity (as MainActivity.onCreate does; the
 * screen itself waits on the data binding mapper), reports an unfilled
 * slot as a failed load (the ad network stand-in never fills), keeps nothing to play and so never
 * rewards.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class RewardedAdHolderTest {
    @Test
    fun anUnfilledSlotFailsToLoadAndPlaysNothing() = runBlocking {
        val holder = (RuntimeEnvironment.getApplication() as App).rewardedAdHolder
        holder.setActivity(Robolectric.buildActivity(MainActivity::class.java).get())

        holder.loadAd("slot-1", autoPlay = true)
        assertEquals(AdState.LoadEvent.Loading(true), holder.state.value)
        shadowOf(Looper.getMainLooper()).idle()
        val failed = holder.state.value as AdState.LoadEvent.LoadFailed
        assertEquals("slot-1", failed.adUnitId)
        assertEquals("OUT_OF_STOCK", failed.error?.message)
        assertFalse(holder.isReady("slot-1"))

        holder.play("slot-1")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(failed, holder.state.value)
    }
}
