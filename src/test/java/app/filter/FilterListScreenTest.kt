package app.filter

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.runComposeUiTest
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.beauty.effects.EffectUiState
import app.beauty.effects.FilterListState
import jp.obtarel.showroom.data.source.remote.net.value.XmagicFilterItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The filter tab of the beauty sheet: a tap on a filter picks it. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class FilterListScreenTest {

    private val natural = XmagicFilterItem(displayName = "natural", effectValue = 60, resourceUri = "filter/natural")
    private val vivid = XmagicFilterItem(displayName = "vivid", effectValue = 80, resourceUri = "filter/vivid")

    /**
     * Shows the row of the two filters while [selected] is the picked one, does [act] on it, and returns
     * what its callbacks got in turn: the filters onClickElement got, "start" and "end" for the drag callbacks.
     */
    private fun onTheRow(selected: XmagicFilterItem?, act: ComposeUiTest.() -> Unit): List<Any> {
        val app = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        val got = mutableListOf<Any>()
        runComposeUiTest {
            setContent {
                FilterListScreen(
                    uiState = EffectUiState(lastFilterSelected = selected),
                    uiStateFilter = FilterListState.Success(listOf(natural, vivid)),
                    onListDragStart = { got += "start" },
                    onListDragEnd = { got += "end" },
                    onClickElement = { got += it },
                    onSliderProgress = { _, _ -> },
                    onSliderFinish = { _, _ -> },
                    isDotVisible = { false },
                )
            }
            act()
        }
        return got
    }

    /** Taps each filter in turn while [selected] is the picked one; returns what onClickElement got. */
    private fun tapAll(selected: XmagicFilterItem?) = onTheRow(selected) {
        // the filters of the row (the slider above it shows once a filter is picked)
        val items = onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()))
        items[0].performClick()
        items[1].performClick()
    }.filterIsInstance<XmagicFilterItem>()

    @Test
    fun tappingAFilterPicksItAndTappingTheOneAlreadyPickedSendsNothing() {
        assertEquals(listOf(natural, vivid), tapAll(selected = null))
        assertEquals(listOf(vivid), tapAll(selected = natural))
    }

    @Test
    fun aCancelledTouchOnTheRowEndsTheDragAsALiftedOneDoes() {
        // a parent that takes the gesture over cancels the row's touch
        val drags = onTheRow(selected = null) { onNode(hasScrollAction()).performTouchInput { down(center); cancel() } }
        assertEquals(listOf("start", "end"), drags)
    }
}
