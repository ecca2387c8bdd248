/*
 * Hosts a Compose event and support screen inside a classic LinearLayout so it can sit in an
 * Android View hierarchy. The constructor builds a ComposeView and sets its content to
 * EventAndSupportLandscapeScreen, backed by EventAndSupportLandscapeViewModel. It adds the
 * ComposeView only when the context is a FragmentActivity. The screen's callbacks go to companion
 * helpers, which open a web dialog or one of three dialog fragments on the activity's
 * supportFragmentManager. Callers may call requestSendTabImpLog at any time: it flips a Compose
 * state flag, and the content consumes that flag to send analytics once per request.
 */
package jp.obtarel.showroom.feature.room.menu.cytera.landscape

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bralevo.BraleVoDialogFragment
import app.liveevent.landscape.EventAndSupportLandscapeViewModel
import app.theme.Theme
import zennelio.ZenneLioRankingDialogFragment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebDialog
import cytera.landscape.EventAndSupportLandscapeScreen
import bravador.BravaDorUsersDialogFragment
import androidx.core.content.ContextCompat
class EventAndSupportLandscapeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Compose state, so a write from requestSendTabImpLog restarts the LaunchedEffect keyed on
     * this value.
     */
    private var sendTabImpLog by mutableStateOf(false)

    fun requestSendTabImpLog() {
        sendTabImpLog = true
    }

    /**
     * Must stay declared above the init block, because properties and init blocks run in source
     * order and init calls setContent and addView on it.
     */
    private val composeView = ComposeView(context)

    companion object {
        // The safe cast means a context that is not a FragmentActivity opens nothing, but the
        // constructor already rejects such contexts.
        private fun openWebUrl(context: Context, url: String) {
            (context as? FragmentActivity)?.openWebDialog(url, Destination.Web.DialogArgs())
        }

        private fun showTripleIdDialog(activity: FragmentActivity, roomId: Int, eventId: Int, initialTabId: Int?) {
            BraleVoDialogFragment.newInstance(roomId, eventId, initialTabId).showIfNotShown(activity.supportFragmentManager)
        }

        private fun showPairIdDialog(activity: FragmentActivity, roomId: Int, userId: Int) {
            // The factory takes the user id before the room id, which is the reverse of this
            // helper's parameter order.
            ZenneLioRankingDialogFragment.newInstance(userId, roomId).showIfAbsent(activity.supportFragmentManager)
        }

        private fun showSingleIdDialog(activity: FragmentActivity, userId: Int) {
            BravaDorUsersDialogFragment.newInstance(userId).showDialog(activity.supportFragmentManager)
        }
    }

    init {
        composeView.setContent {
            Theme {
                val fragmentActivity = LocalContext.current as FragmentActivity
                // Throws with the given message if the composition provides no
                // ViewModelStoreOwner, instead of passing null on to viewModel.
                val viewModel = viewModel<EventAndSupportLandscapeViewModel>(viewModelStoreOwner = checkNotNull(
                    LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                })

                // Setting the flag back to false before the calls lets a later request set it true
                // and relaunch the effect. The relaunch caused by that reset finds false and does
                // nothing.
                LaunchedEffect(sendTabImpLog) {
                    if (sendTabImpLog) {
                        sendTabImpLog = false
                        viewModel.sendAnalytics()
                        viewModel.trackTabView()
                    }
                }

                EventAndSupportLandscapeScreen(viewModel = viewModel,
                    openUrl = { url ->
                        openWebUrl(context, url)
                    },
                    openBraleVoDialog = { roomId, eventId, tabId ->
                        showTripleIdDialog(fragmentActivity, roomId, eventId, tabId)
                    },
                    openZenneLioRankingDialog = { roomId, userId ->
                        showPairIdDialog(fragmentActivity, roomId, userId)
                    },
                    openSupportUserRankingDialog = { userId ->
                        showSingleIdDialog(fragmentActivity, userId)
                    })
            }
        }

        // The content lambda is composed only after the ComposeView is attached, so a wrong
        // context fails here in the constructor before the cast inside the content can run.
        if (context is FragmentActivity) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.sr_transparent))

            addView(composeView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        else {
            throw AssertionError("This class require FragmentActivity as Context")
        }
    }
}
