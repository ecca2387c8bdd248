/*
 * Shows a full-screen dialog with the end-of-battle result, drawn in Compose, and closes it on its
 * own after ten seconds. Callers build it through BattleResultArgsBuilder, whose build packs the
 * result, battle type, fever state and two parent values into the fragment arguments, and onCreate
 * reads them back into fields under the same keys. onCreateView draws BattleEndView inside a
 * Container that shows the seconds left. onViewCreated starts the timer that feeds that count and
 * at its end calls dismissAndStopTimer, the same method the close button uses.
 */
package jp.obtarel.showroom.feature.room

import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import app.battle.BattleType
import app.battle.gauge.BattleEndView
import app.dialog2.SystemUiDialog
import app.room.ui.Container
import dialogs.FullScreenDialogFragment
import java.io.Serializable
import jp.obtarel.showroom.data.source.remote.net.value.BcsvrBattleResult
import jp.obtarel.showroom.feature.room.view.BattleFeverState
import kotlin.math.ceil

class BattleResultDialogFragment : FullScreenDialogFragment() {
    /**
     * Null until onCreate reads the arguments; while it is null the composition draws nothing.
     */
    private var battleResult: BcsvrBattleResult? = null
    private var battleMode: BattleType = BattleType.NORMAL
    private var fendanoLevel: BattleFeverState = BattleFeverState.NONE
    private var countDownTimer: CountDownTimer? = null
    /**
     * Compose state, so each write to intValue by the timer recomposes the Container's countdown.
     */
    private val remainingSeconds = mutableIntStateOf(0)

    /**
     * Shared by the close button and the timer's onFinish, so either path ends both the dialog and
     * the ticking.
     */
    fun dismissAndStopTimer() {
        dismiss()
        countDownTimer?.cancel()
    }

    /**
     * If a fragment with this tag is already in the manager, the call returns without showing, so
     * repeated calls don't stack a second result dialog.
     */
    fun showOnce(fragmentManager: FragmentManager) {
        fragmentManager.findFragmentByTag("battle_result_dialog")?.let {
            return
        }
        super.show(fragmentManager, "battle_result_dialog")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match those written in createFragment; a missing or mistyped battle_mode or
        // fever value falls back to NORMAL or NONE.
        arguments?.let {
            battleResult = it.getSerializable("ui_state") as BcsvrBattleResult
            battleMode = it.getSerializable("battle_mode") as? BattleType ?: BattleType.NORMAL
            fendanoLevel = it.getSerializable("battle_fendano_level") as? BattleFeverState ?: BattleFeverState.NONE
            flagged = it.getBoolean("is_parent")
            mode = it.getInt("parent_request_code")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is released when the view leaves the window rather than kept until
            // the fragment is gone.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                battleResult?.let { uiState ->
                    Container(
                        onClose = { dismissAndStopTimer() },
                        countdownSeconds = remainingSeconds.intValue,
                    ) { modifier ->
                        BattleEndView(
                            uiState = uiState,
                            battleType = battleMode,
                            battleFaceState = fendanoLevel,
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ten-second countdown that ticks every 100 ms.
        countDownTimer = object : CountDownTimer(10_000L, 100L) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks can still arrive after the view is destroyed, and returning early keeps
                // them from writing state for a view that no longer exists.
                if (viewDestroyed) {
                    return
                }
                // Rounds up to whole seconds: 9950 ms gives 9.95, shown as 10; 9000 ms gives 9;
                // anything under one second shows 1, and onFinish then sets 0.
                remainingSeconds.intValue =
                    ceil(0.001 * millisUntilFinished).toInt()
            }

            override fun onFinish() {
                // Same guard as onTick; past it the count is zeroed and the dialog closes itself.
                if (viewDestroyed) {
                    return
                }
                remainingSeconds.intValue = 0
                dismissAndStopTimer()
            }
        }.start()
    }

    override fun getDialogBuilder(): SystemUiDialog.SystemUiConfig =
        SystemUiDialog.SystemUiConfig.createDefault()
            .withAppearanceLightNavigationBars(false)
            .withAppearanceLightStatusBars(false)

    override fun isSecure(): Boolean = true

    companion object BattleResultFactory {
        /**
         * JvmStatic lets Java callers reach newBuilder as a static method of the fragment class.
         */
        @JvmStatic
        fun newBuilder() = BattleResultArgsBuilder()

        /**
         * The only place the arguments are filled; every key written here is read back in
         * onCreate.
         */
        private fun createFragment(
            builder: BattleResultArgsBuilder
        ) = BattleResultDialogFragment().also { f ->
            f.arguments = Bundle().also { args ->
                args.putSerializable("ui_state", builder.uiState as Serializable)
                args.putSerializable("battle_mode", builder.battleType)
                args.putSerializable("battle_fendano_level", builder.fendanoLevel)
                args.putBoolean("is_parent", builder.isTargetFragmentParent)
                args.putInt("parent_request_code", builder.parentRequestCode)
            }
        }
    }

    /**
     * Mutable holder whose defaults match onCreate's fallbacks; each with method sets one field
     * and returns the same builder for chaining.
     */
    class BattleResultArgsBuilder(
        var isTargetFragmentParent: Boolean = false,
        var uiState: BcsvrBattleResult? = null,
        var parentRequestCode: Int = 0,
        var battleType: BattleType = BattleType.NORMAL,
        var fendanoLevel: BattleFeverState = BattleFeverState.NONE,
    ) {
        fun withTargetFragmentParent(isTargetFragmentParent: Boolean): BattleResultArgsBuilder = apply {
            this.isTargetFragmentParent = isTargetFragmentParent
        }

        fun withBattleResult(uiState: BcsvrBattleResult): BattleResultArgsBuilder = apply {
            this.uiState = uiState
        }

        fun withParentRequestCode(parentRequestCode: Int): BattleResultArgsBuilder = apply {
            this.parentRequestCode = parentRequestCode
        }

        fun withBattleType(battleType: BattleType): BattleResultArgsBuilder = apply {
            this.battleType = battleType
        }

        fun withFendanoLevel(fendanoLevel: BattleFeverState): BattleResultArgsBuilder = apply {
            this.fendanoLevel = fendanoLevel
        }

        /**
         * Hands this builder to the companion's createFragment, so each call yields a new
         * fragment.
         */
        fun build() = createFragment(this)
    }
}
