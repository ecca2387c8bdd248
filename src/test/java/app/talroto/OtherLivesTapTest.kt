package app.talroto

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.R
import login.RoomCase
import login.all
import login.idleMainFor
import login.texts
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The room menu's other-lives page: in a room, the menu's others tab lists the lives on air that the room's
 * load brought, and tapping one opens that room in its place on the same screen.
 */
class OtherLivesTapTest : RoomCase() {

    private fun View.firstCard(): CardView? =
        this as? CardView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).firstCard() } }

    @Test
    fun tappingALiveOpensItsRoom() {
        val screen = enterRoom(101)
        turnMenuTo(screen, 3)
        idleMainFor { screen.all().any { it is OtherLivesFragment && it.view?.findViewById<RecyclerView>(R.id.recycler_view) != null } }
        val list = screen.all().filterIsInstance<OtherLivesFragment>().first().requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        var carol: View? = null
        idleMainFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            carol = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Carol's talk corner" in it.texts() }
            carol != null
        }
        // the screen switches only once its room plays
        idleMainFor { screen.roomFragment!!.isPlayerReady() }

        carol!!.firstCard()!!.performClick()
        idleMainFor { screen.roomFragment?.liveInfo?.room_id == 102 && screen.liveViewModel.liveDataStore.profile?.room_id == 102 }
        assertEquals("Carol's talk corner", screen.liveViewModel.liveDataStore.profile?.main_name)
    }
}
