package roominfo

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import feature.medal.MedalDetailDialogFragment
import androidx.viewpager.widget.ViewPager
import app.room.injection.RoomMenuPagerAdapter
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.menu.StageUserListView
import jp.obtarel.showroom.feature.profile.RoomProfileFragment
import jp.obtarel.showroom.feature.profile.view.RoomProfileInMenuView
import jp.obtarel.showroom.feature.room.ShowRoomFragment
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment
import jp.obtarel.showroom.feature.room.menu.room_info.FanRankingCellView
import jp.obtarel.showroom.feature.room.menu.room_info.FanRankingView
import jp.obtarel.showroom.data.source.remote.net.value.UserProfile
import login.RoomCase
import login.all
import login.click
import login.composeRoot
import login.idleMainFor
import login.texts
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The room info page of the room menu: its fan-ranking tab lists the room's gift givers
 * from the room's batch, also when it answers while another page is current, and its third tab the stage users;
 * the room's 30-second poll brings new givers into the ranking; "see more" on its room card
 * opens the room's profile page, and the medal it wears the room's medals; a tap on a ranked fan opens their card. The
 * card shows no follow button: its caller gives it no follow, which the profile page has.
 */
class RoomInfoTabTest : RoomCase() {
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

    /** The fan-ranking tab's list on the info page, laid out once it holds its rows. */
    private fun fanRankingList(screen: ShowRoomFragment): RecyclerView {
        showInfoPage(screen)
        idleMainFor { infoPage(screen)?.view?.all()?.any { it is FanRankingView } == true }
        infoPage(screen)!!.selectTab(1)
        val list = infoPage(screen)!!.requireView().all().filterIsInstance<FanRankingView>().single().findViewById<RecyclerView>(R.id.fan_ranking)!!
        idleMainFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.childCount > 0
        }
        return list
    }

    @Test
    fun theFanRankingTabListsTheRoomsGiftGivers() {
        // carol gave bob's room 101 three Hearts before the room opens
        server.state.rooms.getValue(101).gifts += mapOf("user_id" to 3, "name" to "Carol", "avatar_id" to 3, "gift_id" to 2, "num" to 3, "gift_type" to 1, "created_at" to 0L)
        val screen = enterRoom(101)
        val list = fanRankingList(screen)
        val info = infoPage(screen)!!
        val ranking = info.requireView().all().filterIsInstance<FanRankingView>().single()
        assertEquals(View.VISIBLE, ranking.visibility)

        // A tap on a ranked fan opens their card without its mute and block menu: Carol's, whose room is 102.
        (list.getChildAt(0) as FanRankingCellView).binding.container.performClick()
        idleMainFor { screen.childFragmentManager.findFragmentByTag("RoomProfileDialogFragment") != null }
        val card = screen.childFragmentManager.findFragmentByTag("RoomProfileDialogFragment")!!.requireArguments()
        assertEquals(102, (card.getSerializable("arg_user_profile") as UserProfile).room_profile.room_id)
        assertEquals(true, card.getBoolean("arg_ignore_hate_menu"))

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

    /** A room no one has given to shows the one "no ranking" row in place of the list. */
    @Test
    fun aRoomWithoutGiversShowsTheNoRankingRow() {
        val list = fanRankingList(enterRoom(101))
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(null, list.getChildAt(0) as? FanRankingCellView)
        assertEquals(listOf(list.context.getString(R.string.not_ranking_text)), list.getChildAt(0).all().filter { it.id == R.id.not_ranking_text }.map { (it as TextView).text.toString() })
    }

    @Test
    fun seeMoreOnTheRoomCardOpensTheRoomsProfilePage() {
        val screen = enterRoom(101)
        fun card() = infoPage(screen)?.view?.all()?.filterIsInstance<RoomProfileInMenuView>()?.firstOrNull()
        idleMainFor { card()?.composeRoot()?.texts()?.contains(screen.getString(R.string.L_DETAILS)) == true }
        val follow = screen.getString(R.string.L_DO_FOLLOW)
        assertEquals(emptyList<SemanticsNode>(), card()!!.composeRoot()!!.tree().filter { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(follow) == true })
        card()!!.onSeeMoreClick(card()!!.roomProfile)
        idleMainFor { infoPage(screen)!!.all().any { it is RoomProfileFragment && it.view != null } }
    }

    /** Room 101 won the ended Winter ranking with Carol's gifts: the card wears its medal, which opens the room's medals. */
    @Test
    fun theRoomCardsMedalOpensTheRoomsMedals() {
        server.state.rooms.getValue(101).gifts += mapOf("user_id" to 3, "name" to "Carol", "avatar_id" to 3, "gift_id" to 2, "num" to 3, "gift_type" to 1, "created_at" to 0L)
        val screen = enterRoom(101)
        fun medal() = infoPage(screen)?.view?.all()?.filterIsInstance<RoomProfileInMenuView>()?.firstOrNull()?.composeRoot()?.tree()
            ?.firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Winner") && SemanticsActions.OnClick in it.config }
        idleMainFor { medal() != null }
        medal()!!.click()
        idleMainFor { infoPage(screen)!!.childFragmentManager.fragments.any { it is MedalDetailDialogFragment } }
    }
}
