package roominfo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.room.injection.RoomMenuPagerAdapter
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.menu.StageUserListView
import jp.obtarel.showroom.feature.profile.RoomProfileFragment
import jp.obtarel.showroom.feature.profile.view.RoomProfileInMenuView
import jp.obtarel.showroom.feature.room.ShowRoomFragment
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment
import jp.obtarel.showroom.feature.room.menu.room_info.FanRankingView
import login.RoomCase
import login.all
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The room info page of the room menu (job 28): its fan-ranking tab lists the room's gift givers
 * from the room's batch, also when it answers while another page is current, and its third tab the stage users;
 * the room's 30-second poll brings new givers into the ranking (job 22); "see more" on its room card
 * opens the room's profile page.
 */
class RoomInfoTabTest : RoomCase() {
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun infoPage(screen: ShowRoomFragment): RoomInfoFragment? = screen.all().filterIsInstance<RoomMenuFragment>().firstNotNullOfOrNull { menu ->
            (menu.view?.findViewById<ViewPager>(R.id.room_menu_view_pager)?.adapter as? RoomMenuPagerAdapter)?.fragmentCache?.get(0) as? RoomInfoFragment
        }

    /**
     * The menu of a room on air turns to its timeline once its opening ends; the info page is then brought back, as a
     * tap on its tab does, after the room's batch has answered.
     */
    private fun showInfoPage(screen: ShowRoomFragment) {
        idleMainFor { screen.all().any { it is RoomMenuFragment && it.view?.findViewById<ViewPager>(R.id.room_menu_view_pager)?.currentItem == 1 } }
        val menu = screen.all().filterIsInstance<RoomMenuFragment>().single()
        idleMainFor { menu.liveDataStore.summaryRanking != null && menu.liveDataStore.stageUserList != null }
        menu.selectTab(0)
        idleMainFor { infoPage(screen)!!.isResumed }
    }

    @Test
    fun theFanRankingTabListsTheRoomsGiftGivers() {
        // carol gave bob's room 101 three Hearts before the room opens
        server.state.rooms.getValue(101).gifts += mapOf("user_id" to 3, "name" to "Carol", "avatar_id" to 3, "gift_id" to 2, "num" to 3, "gift_type" to 1, "created_at" to 0L)
        val screen = enterRoom(101)
        showInfoPage(screen)
        idleMainFor { infoPage(screen)?.view?.all()?.any { it is FanRankingView } == true }

        val info = infoPage(screen)!!
        info.selectTab(1)
        val ranking = info.requireView().all().filterIsInstance<FanRankingView>().single()
        assertEquals(View.VISIBLE, ranking.visibility)
        val list = ranking.findViewById<RecyclerView>(R.id.fan_ranking)!!
        idleMainFor { list.adapter!!.itemCount > 0 }
        info.selectTab(2)
        assertEquals(View.GONE, ranking.visibility)
        assertEquals(View.VISIBLE, info.requireView().all().filterIsInstance<StageUserListView>().single().visibility)
    }

    @Test
    fun theRoomsPollBringsNewGiversIntoTheFanRanking() {
        val room = server.state.rooms.getValue(101)
        fun gift(userId: Int, name: String) { room.gifts += mapOf("user_id" to userId, "name" to name, "avatar_id" to userId, "gift_id" to 2, "num" to 1, "gift_type" to 1, "created_at" to 0L) }
        gift(3, "Carol")
        val screen = enterRoom(101)
        fun ranking() = infoPage(screen)?.view?.all()?.filterIsInstance<FanRankingView>()?.firstOrNull()
        showInfoPage(screen)
        idleMainFor { ranking() != null }
        assertEquals(listOf(3), ranking()!!.summaryRanking.ranking.map { it.user_id })

        gift(1, "Alice")
        // The poll is set once the loader's full load has answered, which may come after this point: 30 s pass at each look.
        idleMainFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); ranking()!!.summaryRanking.ranking.size == 2 }
    }

    @Test
    fun seeMoreOnTheRoomCardOpensTheRoomsProfilePage() {
        val screen = enterRoom(101)
        fun card() = infoPage(screen)?.view?.all()?.filterIsInstance<RoomProfileInMenuView>()?.firstOrNull()
        idleMainFor { card() != null }
        card()!!.onSeeMoreClick(card()!!.roomProfile)
        idleMainFor { infoPage(screen)!!.all().any { it is RoomProfileFragment && it.view != null } }
    }
}
