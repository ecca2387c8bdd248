package broadcast.menu

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import app.remote.RoomNetworkDataSource
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.feature.room.RoomFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.click
import login.composeRoot
import login.idleMainFor
import login.runMainUntil
import login.texts
import login.tree
import org.robolectric.Shadows.shadowOf
import startlive.StartLiveDialogFragment

private fun SemanticsNode.find(text: String): SemanticsNode? =
    takeIf { config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && config.contains(SemanticsActions.OnClick) }
        ?: children.firstNotNullOfOrNull { it.find(text) }

/** Taps the owner's menu button that shows [text], once the menu shows it (a state the menu has taken is drawn a frame later). */
internal fun BroadcastFragment.click(text: String) {
    var button: SemanticsNode? = null
    runMainUntil {
        button = ((menuView?.getChildAt(0) as? ViewGroup)?.getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.rootSemanticsNode?.find(text)
        button != null
    }
    button!!.config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}

/** alice in her room 103, off air, as the room has loaded its profile into the app's live data. */
internal fun StandInAccount.openTheOwnersMenu(activity: NavigationActivity): BroadcastFragment {
    runBlocking { this@openTheOwnersMenu.login.loginWithId("alice", "alice-pass", "") }
    val profile = runBlocking { RoomNetworkDataSource(api, mapper, Dispatchers.IO).fetchRoomProfile(103) }
    (activity.application as App).liveDataStore.setProfile((profile as ApiResult.Success).data)
    val menu = BroadcastFragment.newInstance(103)
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, menu).commitNow()
    shadowOf(Looper.getMainLooper()).idle()
    return menu
}

/** The owner's menu in the footer of their own room, once the room has made it. */
internal fun RoomFragment.ownersMenu(): BroadcastFragment {
    idleMainFor { childFragmentManager.findFragmentById(R.id.footer_container) is BroadcastFragment }
    return childFragmentManager.findFragmentById(R.id.footer_container) as BroadcastFragment
}

/** The nodes of the composition of the menu's dialog [D]; none until it shows. */
internal inline fun <reified D : DialogFragment> BroadcastFragment.dialogScreen(): List<SemanticsNode> =
    childFragmentManager.fragments.filterIsInstance<D>().firstOrNull()?.dialog?.window?.decorView?.composeRoot()?.tree().orEmpty()

/** Taps the button that shows [text] in the menu's dialog [D], once the dialog shows [shown]. */
internal inline fun <reified D : DialogFragment> BroadcastFragment.tapIn(text: String, shown: String = text) {
    var button: SemanticsNode? = null
    idleMainFor {
        button = dialogScreen<D>().takeIf { screen -> screen.any { shown in it.texts() } }
            ?.firstOrNull { SemanticsActions.OnClick in it.config && it.texts() == listOf(text) }
        button != null
    }
    button!!.click()
}

/** The owner starts a normal live from her menu's start-live dialog, as on a device that then streams it. */
internal fun BroadcastFragment.startTheLive() {
    click(getString(R.string.L_START_LIVE))
    tapIn<StartLiveDialogFragment>(getString(R.string.L_NORMAL_LIVE))
    tapIn<StartLiveDialogFragment>(getString(R.string.L_OK), getString(R.string.L_START_LIVE_REGULATION_POPUP_TITLE))
    idleMainFor { liveDataStore.isStreamingFromThisDevice() }
}
