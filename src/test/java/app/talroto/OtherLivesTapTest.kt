package app.talroto

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoOnLive
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import login.StandInCase
import login.initDependenciesOn
import login.pointTheShellAt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The room menu's other-lives page (job 36): its list shows the lives on air now, and tapping one
 * opens that room as the showroom:///room link does.
 */
class OtherLivesTapTest : StandInCase() {

    private fun View.firstCard(): CardView? =
        this as? CardView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).firstCard() } }

    @Test
    fun tappingALiveOpensItsRoom() {
        pointTheShellAt(server)
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val activity = controller.get()
        val app = activity.application as App
        app.initDependenciesOn(server)
        app.liveDataStore.setOnlives(listOf(RoomInfoOnLive().apply { room_id = 102; main_name = "Carol's room"; genre_name = "Talk" }))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, OtherLivesFragment.newInstance()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(activity).clearNextStartedActivities()

        list.getChildAt(0).firstCard()!!.performClick()
        assertEquals("showroom:///room?room_id=102", shadowOf(activity).nextStartedActivity?.dataString)
        controller.destroy()
    }
}
