/*
 * Runs the active-fan list and fan-rename view models through one repository built on the app's
 * API, which setup points at the test's server before each test. One test posts twice as alice,
 * then checks the room summary and the first page for this month and last month. It also checks
 * that a quick month switch settles on the latest choice. The other test tries renames as alice,
 * then as bob with names outside and inside the limit, and reads the stored name back each time.
 */
package velnolin

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingSource
import app.jallatec.JallaTecSourceImpl
import app.remote.JallaTecNetworkDataSource
import app.repository.JallaTecRepositoryImpl
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUser
import kotlinx.coroutines.runBlocking
import login.StandInCase
import login.awaitAnswers
import login.initDependenciesOn
import login.logIn
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prireno.JallaTecMonth
import prireno.JallaTecNameEditUiState.JallaTecNameEditEffect
import ralvador.RalvaDorPagingSource
import java.time.YearMonth

/**
 * Active fans: the active-fan list that the room info's fan section, the profile and
 * /active_fan_list open counts the users who posted in the room this month, a page at a time; only
 * the room's owner renames its fans, with one to ten characters as shown.
 */
class ActiveFansTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Lazy, so it is first built inside a test, after pointTheAppAtTheStandIn has run.
     */
    private val repository by lazy { JallaTecRepositoryImpl(JallaTecNetworkDataSource(app.srApi, app.objectMapper)) }

    @Before
    fun pointTheAppAtTheStandIn() {
        app.initDependenciesOn(server)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    private fun page(ym: YearMonth) = runBlocking {
        // Refreshes with no key and a load size of 50; the month goes in as year*100+month, so
        // month 7 of year Y is Y*100+7, and a LoadResult.Error would fail the cast.
        RalvaDorPagingSource(101, ym.year * 100 + ym.monthValue, repository).load(PagingSource.LoadParams.Refresh(null, 50, false))
    } as PagingSource.LoadResult.Page<Int, JallaTecUser>

    @Test
    fun theRoomsFansAreThoseWhoPostedThereThisMonth() {
        app.logIn("alice")
        val liveId = server.state.rooms.getValue(101).liveId
        runBlocking { repeat(2) { app.srApi.postLiveComment(liveId, "hello $it", 0) } }

        val list = RalvaDorViewModel(SavedStateHandle(mapOf("arg_room_id" to 101)), repository, app.userHelper)
        // Polls until the view model has fetched room 101.
        runMainUntil { list.room != null }
        assertEquals(1, list.room!!.totalUserCount)
        assertEquals(2, list.room!!.fanPower)
        assertFalse(list.isJallaTec()) // alice does not own room 101

        val thisMonth = page(YearMonth.now())
        assertEquals(listOf("Alice" to 2), thisMonth.data.map { it.userName to it.level })
        // A non-empty page here carries next key 1; the empty month below gives null, which ends
        // paging.
        assertEquals(1, thisMonth.nextKey)
        val lastMonth = page(YearMonth.now().minusMonths(1))
        assertTrue(lastMonth.data.isEmpty())
        assertEquals(null, lastMonth.nextKey)

        // back to this month before last month's room has come: this month's stays
        list.onMonthChanged(JallaTecMonth.LAST_MONTH)
        list.onMonthChanged(JallaTecMonth.THIS_MONTH)
        // Lets both month requests answer, so a late reply for last month would show in the check
        // below.
        awaitAnswers()
        assertEquals(JallaTecMonth.THIS_MONTH to 1, list.month to list.room!!.totalUserCount)
    }

    private fun rename(name: String): JallaTecNameEditViewModel {
        val edit = JallaTecNameEditViewModel(SavedStateHandle(mapOf("arg_room_id" to 101)), repository, JallaTecSourceImpl(repository, app.userHelper))
        edit.updateJallaTecName(name)
        return edit
    }

    /**
     * Reads the room through the repository, so it shows the stored name and not view-model state.
     */
    private fun fanName() = (runBlocking { repository.fetchSeltaNix(101, null) } as ApiResult.Success).data.fanName

    @Test
    fun onlyTheOwnerNamesTheRoomsFansWithOneToTenCharactersAsTheyShow() {
        app.logIn("alice")
        val refused = rename("Stars")
        // Runs the queued main-looper work, so the refused rename has finished before its effect
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(JallaTecNameEditEffect.Idle, refused.uiState.effect)
        assertEquals("", fanName())

        app.logIn("bob")
        // Bob may rename, yet an empty name and an eleven-character one both lie outside one to
        // ten, so nothing is stored.
        listOf("", "Stargazers!").forEach { rename(it) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", fanName())

        val party = "\uD83C\uDF89".repeat(10) // ten party poppers: twenty UTF-16 chars, ten as shown
        val edit = rename(party)
        runMainUntil { edit.uiState.effect == JallaTecNameEditEffect.Finished }
        assertEquals(party, fanName())
    }
}
