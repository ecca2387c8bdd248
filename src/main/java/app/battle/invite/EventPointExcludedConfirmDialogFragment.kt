/*
 * Shows a confirmation dialog that cannot be cancelled and reports the user's choice of a 30-day
 * "don't show again" flag to an optional Listener. newInstance stores the broadcast style in the
 * arguments. onCreateView reads it back and renders EventPointExcludedConfirmScreen through three
 * nested holder classes: content adds Theme, body adds a 12dp Surface, and the button wires
 * onConfirm. Confirming calls dismissWithResult, which first notifies the listener and then
 * dismisses. The width is set by orientation in onStart and on configuration changes.
 */
package app.battle.invite

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import app.theme.SRTheme
import app.theme.Theme
import dialogs.BaseDialogFragment
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle

class EventPointExcludedConfirmDialogFragment : BaseDialogFragment() {

    interface Listener {
        fun onConfirm(dontShowAgainFor30Days: Boolean)
    }

    /**
     * Held only on this instance and not in the arguments. If the system recreates the fragment,
     * this starts as null, and confirming then just dismisses.
     */
    var listener: Listener? = null

    private fun updateDialogSize() {
        // Uses 60% of the width in landscape and 90% otherwise; for example, a 2400 px landscape
        // width gives 1440 px. The height wraps the content.
        val width = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (resources.displayMetrics.widthPixels * 0.6).toInt()
        } else {
            (resources.displayMetrics.widthPixels * 0.9).toInt()
        }
        dialog?.window?.setLayout(
            width,
            WindowManager.LayoutParams.WRAP_CONTENT,
        )
        // A transparent window background keeps the Surface's rounded corners visible.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun showOnce(fragmentManager: FragmentManager) {
        val tag = "EventPointExcludedConfirmDialogFragment"
        // Skips showing when a fragment with this tag is already registered, so repeated calls
        // don't stack copies.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            super.show(fragmentManager, tag)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDialogSize()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Neither the back key nor a tap outside closes the dialog, so the user leaves through the
        // screen's confirm callback, which reports a result.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When arguments are absent, this falls back to CLASSIC, so a fragment built without
        // newInstance still renders.
        val style = BroadcastStyle.fromValue(
            arguments?.getInt(ARG_BROADCAST_STYLE) ?: BroadcastStyle.CLASSIC.value
        )

        return ComposeView(requireContext()).apply {
            // The composition is disposed together with the fragment's view lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                EventPointExcludedContent(style, this@EventPointExcludedConfirmDialogFragment).renderContent()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        updateDialogSize()
    }

    private class EventPointExcludedContent(
        private val style: BroadcastStyle,
        private val fragment: EventPointExcludedConfirmDialogFragment
    ) {
        @Composable
        fun renderContent() {
            Theme {
                EventPointExcludedBody(style = style, fragment = fragment).renderBody()
            }
        }

        private class EventPointExcludedBody(
            private val style: BroadcastStyle,
            private val fragment: EventPointExcludedConfirmDialogFragment
        ) {
            @Composable
            fun renderBody() {
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = SRTheme.colors.background.surface
                ) {
                    EventPointExcludedButton(style = style, fragment = fragment).renderButton()
                }
            }

            private class EventPointExcludedButton(
                private val style: BroadcastStyle,
                private val fragment: EventPointExcludedConfirmDialogFragment
            ) {
                @Composable
                fun renderButton() {
                    // Keyed on the fragment, so the same lambda survives recomposition; the
                    // checked flag from the screen passes straight to dismissWithResult.
                    val onConfirm = remember(fragment) {
                        { checked: Boolean -> fragment.dismissWithResult(checked) }
                    }

                    EventPointExcludedConfirmScreen(
                        broadcastStyle = style,
                        onConfirm = onConfirm
                    )
                }
            }
        }
    }

    /**
     * The listener is called before dismiss(), so it runs while the fragment is still attached;
     * with no listener, the choice is dropped.
     */
    private fun dismissWithResult(dontShowAgainFor30Days: Boolean) {
        listener?.onConfirm(dontShowAgainFor30Days = dontShowAgainFor30Days)
        dismiss()
    }

    companion object {
        /**
         * Key under which newInstance stores the style's int value and onCreateView reads it back.
         */
        private const val ARG_BROADCAST_STYLE = "ARG_BROADCAST_STYLE"

        fun newInstance(
            broadcastStyle: BroadcastStyle
        ): EventPointExcludedConfirmDialogFragment {
            val fragment = EventPointExcludedConfirmDialogFragment()
            // The style is stored as its int value in the Bundle so it can be rebuilt with
            // BroadcastStyle.fromValue.
            fragment.arguments = Bundle().apply {
                putInt(ARG_BROADCAST_STYLE, broadcastStyle.value)
            }
            return fragment
        }
    }
}
