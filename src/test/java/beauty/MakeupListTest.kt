package beauty

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.effects.fragment.FilterEffectFragment
import broadcast.menu.click
import broadcast.menu.openTheOwnersMenu
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.pref.TEBeautyPref
import login.StandInCase
import login.click
import login.composeRoot
import login.runMainUntil
import login.shellAccount
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The make-up tab of the owner's effects sheet: its items come from makeup.json; a picked
 * item takes its stored intensity, a new one is stored, and the reset item puts every item back to its default.
 */
class MakeupListTest : StandInCase() {
    private val app = shellAccount(server)

    private fun FilterEffectFragment.nodes(): List<SemanticsNode> = requireView().composeRoot()!!.tree()

    private fun SemanticsNode.hasText(label: String) = config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true

    /** The item of the list that shows [label]: its clickable ancestor in the row. */
    private fun FilterEffectFragment.tapItem(label: String) {
        // the sheet lays its list out over the next frames
        repeat(100) { if (nodes().none { it.hasText(label) }) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        val text = nodes().first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true }
        var node: SemanticsNode? = text
        while (node != null && !node.config.contains(SemanticsActions.OnClick)) node = node.parent
        node!!.click()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPickedItemTakesItsIntensityAndResetRestoresTheDefault() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val activity = controller.get()
        val menu = app.openTheOwnersMenu(activity)
        menu.click(activity.getString(R.string.L_BEAUTY_EFFECT))
        val sheet = menu.childFragmentManager.findFragmentByTag("FilterEffectFragment") as FilterEffectFragment
        val pref = TEBeautyPref(activity)
        runMainUntil { sheet.view != null }
        // the defaults of makeup.json are stored when the sheet first opens
        assertEquals(50, pref.getBeautyIntensity("beauty.smooth", -1))

        // the sheet opens on its filter tab; the make-up tab comes first
        sheet.tapItem(activity.getString(R.string.L_EFFECT_MAKE_UP))
        sheet.tapItem(activity.getString(R.string.L_BEAUTY_EFFECT))
        // the picked item is the one the sheet's slider moves; it moves it as a drag would
        val beauty = ViewModelProvider(sheet)[BeautyViewModel::class.java]
        val smooth = beauty.uiState.lastBeautyPropertySelected!!
        assertEquals("beauty.smooth" to 50f, smooth.effectName to beauty.uiState.lastEffectIntensity)
        beauty.applyBeautyIntensity(80f, smooth)
        assertEquals(80, pref.getBeautyIntensity("beauty.smooth", -1))

        sheet.tapItem(activity.getString(R.string.L_RESET))
        assertEquals(50, pref.getBeautyIntensity("beauty.smooth", -1))
        // no filter was picked, so the reset puts none on the camera
        assertEquals("", beauty.filterChangeLiveData.value!!.resourceUri)
        controller.pause().stop().destroy()
    }
}
