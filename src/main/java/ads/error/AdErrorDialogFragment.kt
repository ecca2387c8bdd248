/*
 * Shows a non-cancelable dialog with a transparent window background that renders a Compose error
 * screen for a failed rewarded ad. The factory packs the ad unit id and error into the fragment
 * arguments, and onCreateView reads them back, throwing if either is missing. Retry posts the ad
 * unit id as a fragment result under a fixed request key, then dismisses; close only dismisses.
 */
package ads.error

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import app.theme.Theme
import androidx.core.os.bundleOf
import dialogs.BaseDialogFragment
import kotlin.jvm.JvmStatic
import rewardedad.RewardedAdError

internal class AdErrorDialogFragment : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(adUnitId: String, error: RewardedAdError): AdErrorDialogFragment {
            return AdErrorDialogFragment().apply {
                arguments = bundleOf(
                    "arg_ad_unit_id" to adUnitId,
                    "arg_rewarded_ad_error" to error
                )
            }
        }
    }

    fun showOnce(manager: FragmentManager) {
        // Skips showing when a fragment with this tag is already in the manager, so repeated calls
        // do not stack copies.
        if (manager.findFragmentByTag("AdErrorDialogFragment") == null) {
            super.show(manager, "AdErrorDialogFragment")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the default window background so only the Compose content is visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps do not dismiss the dialog; only the two buttons do.
        isCancelable = false
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val adUnitId = arguments?.getString("arg_ad_unit_id")
            ?: throw IllegalArgumentException("Required value was null.")
        val error = arguments?.let {
            // On API 33 and later this uses the typed lookup; older versions cast the untyped
            // value, so a wrong type becomes null and throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("arg_rewarded_ad_error", RewardedAdError::class.java)
            } else {
                it.getSerializable("arg_rewarded_ad_error") as? RewardedAdError
            }
        } ?: throw IllegalArgumentException("Required value was null.")
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view lifecycle is destroyed rather than when the
            // view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                Theme(darkTheme = true) {
                    // Listeners on the request key receive the ad unit id under "result".
                    AdErrorDialog(error = error, onRetryClick = {
                        this@AdErrorDialogFragment.setFragmentResult(
                            "request_key_add_error_dialog_fragment",
                            bundleOf("result" to adUnitId)
                        )
                        dismiss()
                    }, onCloseClick = {
                        dismiss()
                    })
                }
            }
        }
    }
}
