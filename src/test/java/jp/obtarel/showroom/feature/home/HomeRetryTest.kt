package jp.obtarel.showroom.feature.home

import android.graphics.Rect
import android.view.View
import android.widget.Button
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import feature.home.top.HomeContentsTopFragment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.common.view.NetworkRetryView
import jp.obtarel.showroom.feature.home.top.view.HomeContentsView
import login.StandInCase
import login.all
import login.idleMainFor
import login.pullDown
import login.startTheShell
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The newer home's Retry: a pull-down on the Top tab's list whose load fails (the stand-in answers 503) shows
 * the Retry view over the list, inside the window with its word; a tap on it with the server back brings the list back.
 */
class HomeRetryTest : StandInCase() {

    @Test
    fun aFailedPullDownShowsRetryWhoseTapBringsTheListBack() {
        val main = startTheShell(server)
        fun page() = main.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<HomeContentsTopFragment>().firstOrNull { it.isResumed }?.view
        fun list() = page()?.all()?.filterIsInstance<HomeContentsView>()?.single()
        fun retry() = page()!!.all().filterIsInstance<NetworkRetryView>().single()
        idleMainFor { (list()?.adapter?.itemCount ?: 0) > 0 }

        server.unanswered = "/api/home/"
        (page() as SwipeRefreshLayout).pullDown { retry().isShown }
        val button = retry().all().filterIsInstance<Button>().single()
        val inWindow = Rect()
        idleMainFor { button.getGlobalVisibleRect(inWindow) }
        assertTrue(inWindow.width() > 0 && inWindow.height() > 0 && button.text == main.getString(R.string.L_RETRY))

        server.unanswered = null
        button.performClick()
        idleMainFor { retry().visibility == View.GONE && list()!!.isShown && list()!!.adapter!!.itemCount > 0 }
    }
}
