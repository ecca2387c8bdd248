package jp.obtarel.showroom.feature.timetable

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import login.StandInCase
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import login.pointTheShellAt

/** The timetable job: the /timetable screen in the shell lists the server's lives by start time. */
class TimeTableTest : StandInCase() {

    @Before
    fun pointTheAppAtTheStandIn() {
        pointTheShellAt(server)
    }

    @Test
    fun timetableListsTheLivesOldestFirst() {
        val route = Intent(ApplicationProvider.getApplicationContext(), NavigationActivity::class.java).putExtra("url", "showroom:///timetable")
        val controller = Robolectric.buildActivity(NavigationActivity::class.java, route).setup()
        val shell = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = shell.findViewById<RecyclerView>(R.id.timetable_list_view)!!
        val expected = server.state.rooms.values.filter { it.onAir }.sortedBy { it.startedAt }.map { it.id }
        val adapter = list.adapter as TimeTableDataListAdapter
        runMainUntil { adapter.lastTimeTableData != null }
        assertEquals(expected.size, adapter.itemCount)
        assertEquals(listOf(expected.first(), expected.last()), listOf(adapter.firstTimeTableData.room_id, adapter.lastTimeTableData.room_id))
        controller.destroy() // off the process-wide event bus
    }
}
