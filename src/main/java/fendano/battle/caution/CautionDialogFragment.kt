/*
 * Shows a Compose-rendered caution dialog whose content mode comes from a boolean stored in the
 * fragment's arguments at creation. The host assigns onCancel, which runs only from the content's
 * OK action, while its cancel action just dismisses. Width is applied in onStart and again on each
 * configuration change.
 */
package fendano.battle.caution

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.theme.Theme
import dialogs.BaseDialogFragment

// 对局中大注意 时使用的 Dialog
class CautionDialogFragment : BaseDialogFragment() {

    /**
     * Not saved in arguments, so a fragment the system recreates has this as null until the host
     * assigns it again.
     */
    var onCancel: (() -> Unit)? = null

    companion object {
        // 是否为（接收方）true，主动 call 为（发起方）false
        fun newInstance(isRequestReceived: Boolean): CautionDialogFragment {
            // Keeping the flag in arguments lets it survive fragment recreation.
            return CautionDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("ARG_IS_REQUEST_RECEIVED", isRequestReceived)
                }
            }
        }
    }
    // 动态更新 Dialog 布局（根据屏幕旋转调整宽度）
    fun updateDialogLayout() {
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val screenWidth = resources.displayMetrics.widthPixels
        // Example: a 1080-pixel-wide screen gives 648 in landscape and 972 in portrait, and toInt
        // drops any fraction.
        val dialogWidth = if (isLandscape) {
            (screenWidth * 0.6).toInt()
        } else {
            (screenWidth * 0.9).toInt()
        }

        // When no dialog exists yet, the null-aware calls skip the layout update entirely.
        dialog?.window?.setLayout(
            dialogWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Called on screen rotation (configuration change).
     * Updates the Dialog width to match current screen size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDialogLayout()
    }

    // 创建 Dialog 的 View
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, not to window
            // detachment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            // Without arguments, this falls back to false, the initiator case.
            val isRequestReceived = arguments?.getBoolean("ARG_IS_REQUEST_RECEIVED") ?: false

            setContent {
                Theme {
                    FendanoBattleCautionContent(
                        startBattle = isRequestReceived,
                        onCancel = {
                            dismiss()
                        },
                        onOk = {
                            onCancel?.invoke()
                            dismiss()
                        }
                    )
                }
            }
        }
    }

    // 自定义 Dialog 的宽度、背景等样式
    override fun onStart() {
        super.onStart()
        // The dialog window exists by this point, so the width can be applied.
        updateDialogLayout()
    }
}
