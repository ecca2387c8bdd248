/*
 * Shows a full-screen Compose dialog that asks the user to turn on notifications. A flag passed by
 * newInstance through the fragment arguments decides whether the primary button requests the
 * POST_NOTIFICATIONS permission or opens the notification settings. onCreate reads that flag and
 * registers the permission launcher, and onCreateView renders the buttons. The dialog cannot be
 * cancelled, so it closes only through explicit dismiss calls.
 */
package app.dialog2

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentManager
import app.notification.NotificationPermissionHelper
import app.theme.Theme
import compose.components.TwoButtonDialog
import dialogs.FullScreenDialogFragment
import jp.obtarel.showroom.R

class NotificationDialogFragment : FullScreenDialogFragment() {

    /**
     * Read from the arguments in onCreate and false when there are no arguments or no key; true
     * switches both the primary label and its action to the settings screen.
     */
    private var needToShowSettings: Boolean = false
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            needToShowSettings = it.getBoolean(SHOW_SETTINGS_KEY, false)
        }

        // Registration must happen in onCreate, before the fragment is STARTED, or the
        // activity-result API throws; the callback dismisses whatever the grant result.
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                dismiss()
            }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)

        // Configure dialog window
        dialog.window?.attributes?.windowAnimations = R.style.SlideInBottomWindowAnimation
        dialog.setCancelable(false)  // Prevent canceling by clicking outside or pressing back

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireActivity()).apply {
        // Disposes the composition with the fragment's view lifecycle rather than on window
        // detach.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            Theme {
                val title = stringResource(R.string.L_NOTIFICATION_SCREEN_GET_NOTIFIED)
                val message = stringResource(R.string.L_NOTIFICATION_SCREEN_DESCRIPTION)
                val allow = if (needToShowSettings) {
                    stringResource(R.string.L_NOTIFICATION_SETTING)
                } else {
                    stringResource(R.string.L_NOTIFICATION_SCREEN_ALLOW)
                }
                val close = stringResource(R.string.L_CLOSE)
                TwoButtonDialog(
                    title = title,
                    text = message,
                    buttonText = allow,
                    secondaryButtonText = close,
                    onSecondaryButtonClick = {
                        this@NotificationDialogFragment.dismiss()
                    },
                    onButtonClick = {
                        this@NotificationDialogFragment.requestPermissionOrOpenSettings()
                    }
                )
            }
        }
    }

    private fun requestPermissionOrOpenSettings() {
        // For example, newInstance(true) opens settings and closes at once, while
        // newInstance(false) stays open until the launcher callback dismisses it.
        if (needToShowSettings) {
            NotificationPermissionHelper.openNotificationSettings(requireActivity())
            dismiss()
        } else {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Adds the dialog only when no fragment with this fixed tag exists in the manager, so repeated
     * calls while it is showing do nothing.
     */
    fun showIfNotShown(fragmentManager: FragmentManager) {
        // Check if already shown
        if (fragmentManager.findFragmentByTag(TAG) == null) {

            super.show(fragmentManager, TAG)
        }
    }

    companion object {
        private const val TAG = "NotificationDialogFragment"
        private const val SHOW_SETTINGS_KEY = "NeedToShowSettings"

        /**
         * The flag goes into arguments so that it survives fragment recreation.
         */
        fun newInstance(needToShowSettings: Boolean): NotificationDialogFragment {
            return NotificationDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(SHOW_SETTINGS_KEY, needToShowSettings)
                }
            }
        }
    }
}
