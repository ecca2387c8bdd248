package jp.obtarel.showroom.feature.billing

import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import login.StandInCase
import login.all
import login.logIn
import login.runMainUntil
import login.shellAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The monthly limit: a pack that takes the month's spending over the server's threshold
 * first shows the monthly alert instead of billing; hidden for the month, the next tap goes to
 * billing (which refuses here, as no store is reached).
 */
class MonthlyBillingAlertTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun aPackOverTheMonthlyThresholdAlertsFirstUntilHiddenForTheMonth() {
        shellAccount(server)
        app.logIn("alice")
        server.state.users.values.first { it.accountId == "alice" }.birthday = "1990-01-01"

        // Opens the gold list and taps the dearer pack, over the stand-in's monthly threshold.
        fun openAndTapTheDearPack(): org.robolectric.android.controller.ActivityController<ShowGoldActivity> {
            val controller = Robolectric.buildActivity(ShowGoldActivity::class.java).setup()
            val list = controller.get().findViewById<RecyclerView>(R.id.list_view)!!
            val packs = server.state.goldProducts
            runMainUntil { list.adapter!!.itemCount == 2 + packs.size }
            val dear = 2 + packs.indexOfFirst { it.price >= 1000 }
            list.scrollToPosition(dear)
            list.measure(MeasureSpec.makeMeasureSpec(list.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(list.height, MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.bottom)
            (list.findViewHolderForAdapterPosition(dear)!!.itemView as ViewGroup).getChildAt(1).performClick()
            return controller
        }

        val first = openAndTapTheDearPack()
        fun alert() = first.get().supportFragmentManager.fragments.firstNotNullOfOrNull {
            it.childFragmentManager.findFragmentByTag(GoldPurchaseAlertDialogFragment::class.java.name) as GoldPurchaseAlertDialogFragment?
        }
        runMainUntil { alert()?.isResumed == true }
        assertNull(ShadowToast.getTextOfLatestToast())
        val content = alert()!!.requireView()
        content.all().filterIsInstance<CheckBox>().single().isChecked = true
        content.all().filterIsInstance<Button>().single { it !is CheckBox }.performClick()
        runMainUntil { alert() == null }
        first.pause().stop().destroy()

        // hidden for this month: a new gold list goes straight to billing
        val second = openAndTapTheDearPack()
        runMainUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(second.get().getString(R.string.L_SHOWGOLD_ERROR_FAIL, "1002"), ShadowToast.getTextOfLatestToast())
        second.pause().stop().destroy()
    }
}
