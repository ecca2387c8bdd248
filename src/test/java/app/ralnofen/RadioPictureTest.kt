package app.ralnofen

import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.radioimage.SyneToDialog
import broadcast.menu.click
import broadcast.menu.openTheOwnersMenu
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.pref.LiveRoomPref
import login.StandInCase
import login.shellAccount
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The radio mode's picture in the owner's menu: the picture that the selection dialog (opened by the menu's
 * radio picture button) hands back is loaded as the menu's radio picture; one opening of the dialog takes one pick.
 */
class RadioPictureTest : StandInCase() {
    private val app = shellAccount(server)

    private fun picture(name: String, width: Int) = Uri.fromFile(File(app.context.filesDir, name).apply {
        outputStream().use { Bitmap.createBitmap(width, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    })

    @Test
    fun thePictureThatTheDialogHandsBackBecomesTheRadioPicture() {
        LiveRoomPref(app.context).isRadioModeEnabled().put(true)
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val menu = app.openTheOwnersMenu(controller.get())

        menu.click(controller.get().getString(R.string.L_OWNER_MENU_CHOICE_RADIO_IMAGE))
        val dialog = menu.childFragmentManager.fragments.filterIsInstance<SyneToDialog>().single()
        val picked = picture("picked.png", 16)
        dialog.setFragmentResult(RESULT_KEY, bundleOf("result" to picked))
        app.awaitMain { menu.radioImageLoader.state.value != null }
        assertEquals(picked.toString(), menu.radioImageLoader.state.value!!.imageUrl)
        assertEquals(16, menu.radioImageLoader.state.value!!.bitmap.width)

        // The pick ended the menu's listening: a later result, with the dialog not opened again, loads nothing.
        menu.childFragmentManager.setFragmentResult(RESULT_KEY, bundleOf("result" to picture("later.png", 32)))
        val end = System.currentTimeMillis() + 1_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(picked.toString(), menu.radioImageLoader.state.value!!.imageUrl)
        controller.destroy()
    }

    private companion object {
        const val RESULT_KEY = "request_key_radio_image_selection_dialog_fragment"
    }
}
