package jp.obtarel.showroom.feature.room

import android.os.Looper
import app.battle.BattleType
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.source.remote.net.value.createMockBattleResult
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.feature.room.view.BattleFeverState
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import login.initDependenciesOn
import login.pointTheShellAt
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The ended battle's result (job 55), built as the owner's menu builds it: the dialog shows the
 * result once and closes itself after its ten-second countdown.
 */
class BattleResultDialogTest : StandInCase() {
    private val app = StandInAccount(server).also {
        pointTheShellAt(server)
        (it.context as App).initDependenciesOn(server)
        // The room's batch has loaded the avatar server's settings before any battle ends.
        (it.context as App).avatarServerSettings = runBlocking { it.api.fetchAvatarServerSettings().body() }
    }

    @Test
    fun theResultIsShownOnceAndClosesAfterTenSeconds() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val fm = controller.get().supportFragmentManager
        fun show() = BattleResultDialogFragment.newBuilder().withBattleResult(createMockBattleResult())
            .withBattleType(BattleType.FENDANO).withFendanoLevel(BattleFeverState.fromLevel(2)).build().showOnce(fm)

        show()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val shown = fm.findFragmentByTag("battle_result_dialog")
        assertTrue(shown is BattleResultDialogFragment)
        show()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(fm.fragments.count { it is BattleResultDialogFragment } == 1)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(fm.findFragmentByTag("battle_result_dialog"))
        controller.destroy()
    }
}
