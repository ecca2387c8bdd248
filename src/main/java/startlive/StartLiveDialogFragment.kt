/*
 * A dialog fragment whose content is entirely Compose and lets the user choose how to start a
 * live. newInstance stores the parameters in the arguments, and onCreateView reads them back to
 * render StartLiveNavHost. That composable works out from preferences which description screens
 * are still due, then hands everything to LiveStartNavigationHost. Screens call back into
 * startLive, which forwards to the fragment-scoped regulationViewModel together with the adult
 * flag from the activity-scoped model. Between onStart and onStop the fragment is registered on
 * the app event bus, so a web view dialog dismissal makes liveSettingViewModel retry.
 */
package startlive

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import app.net.ServerConfig
import app.theme.SRTheme
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import jp.obtarel.showroom.navigation.openWebPageFromFragment
import jp.obtarel.showroom.pref.BroadcastingDialogPref
import broadcast.menu.LiveStartLauncher
import broadcast.menu.RoomRegulationViewModel
import livestart.StartLiveViewModel
import lordalio.LordaLioViewModel
import org.greenrobot.eventbus.Subscribe
import regulation.RegulationViewModel
import app.dialog2.WebViewDialogFragment

/**
 * ライブ開始ダイアログ
 */
class StartLiveDialogFragment : BaseDialogFragment() {
    /**
     * Evaluated on first use, so it needs an attached activity, and the cast fails if the
     * application object is not an App.
     */
    private val app by lazy { requireActivity().applicationContext as App }

    val liveSettingViewModel: LordaLioViewModel by viewModels()
    val broadcastViewModel: RegulationViewModel by viewModels()
    val regulationViewModel: StartLiveViewModel by viewModels()
    /**
     * Scoped to the host activity, so regulation state and isAdult are shared with it and outlive
     * this dialog.
     */
    internal val collaborationViewModel: RoomRegulationViewModel by activityViewModels()

    var listener: Listener? = null
    /**
     * Assigned by dismissableSetup: it pops the top route when that route is the style detail
     * screen and is null otherwise.
     */
    internal var dismissAction: (() -> Unit)? = null

    /**
     * Must be assigned before StartLiveNavHost first composes, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var broadcastingDialogPref: BroadcastingDialogPref

    companion object {
        private const val ARG_PARAMS = "ARG_PARAMS"
        /**
         * Lets showLiveTypeDialog find an instance that is already shown, so it does not show a
         * second one.
         */
        private const val FRAGMENT_TAG = "live_type_selection_dialog"

        /**
         * StartLiveParams must be Serializable, because it goes into the bundle with
         * putSerializable.
         */
        fun newInstance(params: StartLiveParams) =
            StartLiveDialogFragment().apply {
                arguments =
                    Bundle().apply {
                        putSerializable(
                            ARG_PARAMS,
                            params,
                        )
                    }
            }
    }

    interface Listener {
        fun onLiveDetailSelected(liveDetail: LiveStartLauncher.LiveDetail?)

        fun onPaidLiveChanged(isPaidLive: Boolean)

        fun onCancel()
    }

    @Composable
    fun StartLiveNavHost(params: StartLiveParams) {
        // Each description is due only when that live kind is allowed and its preference says it
        // has not been displayed yet. For example, canPaidLive true with the premium flag unset
        // gives true.
        val showPremiumDescription =
            params.canPaidLive && !broadcastingDialogPref.premiumLiveDescriptionDisplayed()
        val showBeginnerDescription = params.canBeginnersLive && !broadcastingDialogPref.beginnerLiveDescriptionDisplayed()
        val showDiscoveryDescription = params.canDiscoveryLive && !broadcastingDialogPref.noticeLiveDescriptionDisplayed()
        // Starts with currentRegulation, so the first frame has a value before the LiveData emits.
        // The State object itself is passed down, and callers read .value only when they start a
        // live.
        val regulation =
            collaborationViewModel.liveRegulation
                .asFlow()
                .collectAsState(collaborationViewModel.currentRegulation)

        Surface(
            shape = RoundedCornerShape(6.dp),
            color = SRTheme.colors.background.primary,
        ) {
            LiveStartNavigationHost(params, showBeginnerDescription, showDiscoveryDescription, this@StartLiveDialogFragment, regulation, showPremiumDescription)
        }
    }

    /**
     * If any fragment with this tag is already in the manager, the call does nothing.
     */
    fun showLiveTypeDialog(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            show(fragmentManager, FRAGMENT_TAG)
        }
    }

    fun startLive(
        liveType: LiveType,
        hasBroadcastStyle: Int,
        roomRegulation: RoomRegulation,
        roomId: Int,
        priceLabel: String? = null,
        reservationTitle: String? = null,
        isLiveStartForCollaboration: Boolean = false,
    ) {
        // isAdult is read from the activity-scoped model at the moment of each call, not when the
        // dialog is created.
        regulationViewModel.startLive(
            liveType,
            hasBroadcastStyle,
            collaborationViewModel.isAdult(),
            roomRegulation,
            roomId,
            priceLabel,
            reservationTitle,
            isLiveStartForCollaboration,
        )
    }

    fun openNavigatorSetting() {
        val url = ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.NAVIGATOR_SETTING)
        openWebPageFromFragment(this, url, true, false)
    }

    /**
     * DialogFragment calls onCancel only on back press or an outside touch, not on dismiss(). A
     * programmatic dismiss therefore has to notify the listener itself.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        this.listener?.onCancel()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDialogSize()
    }

    /**
     * Outside touches start disabled; dismissableSetup turns them on only while the style detail
     * route is on top.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return StartLiveDialog(this, requireContext(), theme).apply {
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // From API 33 the typed getSerializable is used; older versions use a safe cast. Missing
        // arguments or a wrong type fall back to default StartLiveParams.
        val params =
            arguments?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable(
                        ARG_PARAMS,
                        StartLiveParams::class.java,
                    )
                } else {
                    it.getSerializable(
                        ARG_PARAMS,
                    ) as? StartLiveParams
                }
            } ?: StartLiveParams()
        return ComposeView(requireContext()).apply {
            // Ties the composition to the view lifecycle, so it is disposed when the view is
            // destroyed rather than when it is detached.
            setViewCompositionStrategy(
                androidx.compose.ui.platform.ViewCompositionStrategy
                    .DisposeOnLifecycleDestroyed(viewLifecycleOwner),
            )
            setContent {
                SRTheme {
                    StartLiveNavHost(params)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        updateDialogSize()
        // EventBus throws if an already registered subscriber is registered again, so this check
        // guards repeated onStart calls.
        if (!app.eventBus.isRegistered(this)) {
            app.eventBus.register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart, so events are delivered only while the fragment
        // is started.
        app.eventBus.unregister(this)
    }

    @Subscribe
    fun onWebViewDialogDismissEvent(event: WebViewDialogFragment.DismissEvent) {
        // Runs whenever any WebViewDialogFragment posts its dismiss event while this fragment is
        // registered.
        liveSettingViewModel.retry()
    }

    /**
     * Width depends on orientation, so this runs in onStart and again on each configuration
     * change. For example, a portrait width of 1080 px gives 972 px, and a landscape width of 2400
     * px gives 1440 px.
     */
    private fun updateDialogSize() {
        val config = resources.configuration
        val ratio = if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) 0.6 else 0.9
        val width = (resources.displayMetrics.widthPixels * ratio).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The transparent window background lets the Surface's rounded corners show.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
