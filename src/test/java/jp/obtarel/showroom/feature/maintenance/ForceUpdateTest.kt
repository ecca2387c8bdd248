package jp.obtarel.showroom.feature.maintenance

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import login.StandInCase
import login.idleMainFor
import login.startTheShell
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The dead end's force-update branch: the reply's message is shown, and its OK opens the reply's page outside the app and closes the shell. */
class ForceUpdateTest : StandInCase() {

    @Test
    fun forceUpdateShowsTheMessageAndItsOkOpensThePageAndCloses() {
        server.appStatus = "Force-Update"
        val main = startTheShell(server)
        // Each of the start's requests gets the reply, and each opens the dead end again over the last one: the
        // dialog of the last one is the one shown.
        var frames = 0
        idleMainFor { ++frames > 60 && (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Force-Update: try again later", dialog.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString())

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMainFor { main.isFinishing }
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(server.baseUrl, store.dataString)
    }
}
