/*
 * Shows a full-screen, transparent Compose dialog that announces a battle start, in either a short
 * or a full form chosen by a boolean argument. newInstance packs the mode and the BattleType into
 * the arguments Bundle. The lazy properties read them back on first use, and onCreateView picks
 * which content to render. showDialog adds the fragment only when no fragment with the same tag is
 * already present. Both contents get a callback that dismisses the dialog.
 */
package jp.obtarel.showroom.feature.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import app.battle.BattleType
import dialogs.FullScreenDialogFragment
import jp.obtarel.showroom.R
import app.dialog2.SystemUiDialog.SystemUiConfig
import app.room.ui.BattleStartContent
import app.room.ui.ShortBattleStartContent

class BattleStartDialogFragment : FullScreenDialogFragment() {

    /**
     * Read lazily from the arguments, so it reflects what newInstance stored. It is false when the
     * arguments or the key are missing, and it also decides modality in isNonModal.
     */
    val isShortBattleStart: Boolean
            by lazy { arguments?.getBoolean(ARG_IS_SHORT_BATTLE_START) ?: false }
    private val battleType: BattleType
            by lazy {
                // getSerializable(String) is deprecated from API 33. A missing value, or one that
                // is not a BattleType, falls back to NORMAL.
                @Suppress("DEPRECATION")
                arguments?.getSerializable(ARG_BATTLE_TYPE) as? BattleType ?: BattleType.NORMAL
            }

    override fun getTheme(): Int = R.style.SRTheme_FullScreenTransparentDialog

    fun showDialog(fragmentManager: FragmentManager) {
        // Looks the dialog up by tag, so repeated calls while an instance is attached do not stack
        // a second dialog.
        val isShowingDialog = fragmentManager.findFragmentByTag(TAG) != null
        if (isShowingDialog) return
        super.show(fragmentManager, TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle rather than to
            // detachment from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                if (isShortBattleStart) {
                    ShortBattleStartContent(
                        type = battleType,
                        callback = { dismiss() }
                    )
                } else {
                    BattleStartContent(
                        type = battleType,
                        callback = { dismiss() }
                    )
                }
            }
        }

    override fun getDialogBuilder(): SystemUiConfig =
        SystemUiConfig.createDefault()
            .withAppearanceLightNavigationBars(false)
            .withAppearanceLightStatusBars(false)

    /**
     * Only the short form is non-modal; the full form stays modal.
     */
    override fun isNonModal(): Boolean = isShortBattleStart

    override fun isSecure(): Boolean = true

    companion object {
        private const val TAG = "battle_start_dialog"
        private const val ARG_IS_SHORT_BATTLE_START = "ARG_IS_SHORT_BATTLE_START"
        private const val ARG_BATTLE_TYPE = "ARG_BATTLE_TYPE"

        fun newInstance(
            isShortBattleStart: Boolean,
            battleType: BattleType
        ): BattleStartDialogFragment = BattleStartDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_IS_SHORT_BATTLE_START, isShortBattleStart)
                putSerializable(ARG_BATTLE_TYPE, battleType)
            }
        }
    }

}
