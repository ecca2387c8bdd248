package app.reward

import android.content.DialogInterface
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.billing.ShowGoldActivity
import login.StandInCase
import login.logIn
import login.runMainUntil
import login.shellAccount
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * A purchase reward: while the server runs a reward campaign, the gold list shows it under
 * the user's gold, and a tap opens its dialog with the campaign's two actions.
 */
class RewardDialogTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun theRunningCampaignShowsInTheGoldListAndOpensItsDialog() {
        shellAccount(server)
        app.logIn("alice")
        // Set before the activity is built, so the list's first load already finds the campaign.
        server.state.rewardTitle = "Double gold week"

        val controller = Robolectric.buildActivity(ShowGoldActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.list_view)!!
        // header, the reward, the empty row, then the packs
        runMainUntil { list.adapter!!.itemCount == 3 + server.state.goldProducts.size }
        // Measuring and laying out at the list's own size binds the visible rows; without it,
        // findViewHolderForAdapterPosition can return null and the next line fails.
        list.measure(MeasureSpec.makeMeasureSpec(list.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(list.height, MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        val reward = list.findViewHolderForAdapterPosition(1)!!.itemView as TextView
        assertEquals("Double gold week", reward.text.toString())

        reward.performClick()
        // The dialog sits in some top-level fragment's child manager under its class name, so each
        // top-level fragment is searched; the result is null until the dialog is shown.
        fun shown() = activity.supportFragmentManager.fragments.firstNotNullOfOrNull {
            it.childFragmentManager.findFragmentByTag(RewardDialogFragment::class.java.name) as RewardDialogFragment?
        }?.dialog as AlertDialog?
        runMainUntil { shown()?.isShowing == true }
        val dialog = shown()!!
        // Compared as one pair, so a failure shows both button labels at once.
        assertEquals("Details" to "Close", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString() to dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        controller.pause().stop().destroy()
    }
}
