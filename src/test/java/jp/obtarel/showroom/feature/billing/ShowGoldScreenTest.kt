package jp.obtarel.showroom.feature.billing

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import login.StandInCase
import login.logIn
import login.runMainUntil
import login.shellAccount
import login.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Buying ShowGold (/point_buy): ShowGoldActivity holds the gold list, which shows the user's gold
 * and the server's packs. A tapped pack first asks an account without a birthday for it; then the
 * server prepares the purchase and Play Billing, which has no store to reach here, refuses it, so no
 * gold is added.
 */
class ShowGoldScreenTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun theListShowsTheUsersGoldAndTheServersPacksAndBillingRefusesATappedPack() {
        shellAccount(server)
        app.logIn("alice")
        val alice = server.state.users.values.first { it.accountId == "alice" }
        val gold = alice.gold

        val activity = Robolectric.buildActivity(ShowGoldActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list_view)!!
        val packs = server.state.goldProducts
        // header, the empty row, then one row a pack
        runMainUntil { list.adapter!!.itemCount == 2 + packs.size }
        fun row(position: Int): View {
            list.scrollToPosition(position)
            list.measure(MeasureSpec.makeMeasureSpec(list.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(list.height, MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.bottom)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        assertEquals(listOf(activity.getString(R.string.L_USER_SHOWGOLD_X, gold)), row(0).texts())
        packs.forEachIndexed { i, pack ->
            assertEquals(listOf(activity.getString(R.string.L_X_GOLD, pack.gold), activity.getString(R.string.L_X_YEN, pack.price)), row(2 + i).texts())
        }

        // Without a birthday on the account, a tap asks for it first and buys nothing.
        val priceButton = (row(2) as ViewGroup).getChildAt(1)
        priceButton.performClick()
        runMainUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        assertNull(ShadowToast.getTextOfLatestToast())

        alice.birthday = "1990-01-01"
        priceButton.performClick()
        runMainUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.L_SHOWGOLD_ERROR_FAIL, "1002"), ShadowToast.getTextOfLatestToast())
        assertEquals(gold, alice.gold)
    }
}
