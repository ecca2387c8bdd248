package jp.obtarel.showroom.feature.timetable

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import login.StandInCase
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import login.pointTheShellAt

/** The timetable job: the /timetable screen in the shell lists the server's lives by start time, under their day's header. */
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
        // Only on-air rooms count, in ascending startedAt order.
        val expected = server.state.rooms.values.filter { it.onAir }.sortedBy { it.startedAt }.map { it.id }
        val adapter = list.adapter as TimeTableDataListAdapter
        // A non-null lastTimeTableData marks the data as loaded.
        runMainUntil { adapter.lastTimeTableData != null }
        assertEquals(expected.size, adapter.itemCount)
        // Besides the count, only the first and last room ids are compared, not the order of the
        // ones in between.
        assertEquals(listOf(expected.first(), expected.last()), listOf(adapter.firstTimeTableData.room_id, adapter.lastTimeTableData.room_id))

        // the day's header shows its weekday and its day apart
        runMainUntil { list.childCount > 0 }
        // The header for adapter position 0 comes from the list's first item decoration.
        val header = (list.getItemDecorationAt(0) as StickyRecyclerHeadersDecoration).getHeaderView(list, 0)
        // The box uses each view's bounds within its own parent.
        fun View.box() = Rect(left, top, right, bottom)
        val (weekday, day) = listOf(R.id.timetable_list_date_header_wday, R.id.timetable_list_date_header_day).map { header.findViewById<TextView>(it) }
        // One assertion covers three failures: an empty weekday, an empty day, or overlapping
        // boxes.
        assertFalse(weekday.text.isEmpty() || day.text.isEmpty() || Rect.intersects(weekday.box(), day.box()))
        controller.destroy() // off the process-wide event bus
    }
}
