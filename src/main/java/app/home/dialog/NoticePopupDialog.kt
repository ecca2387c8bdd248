/*
 * Shows a notice popup as a full-screen dialog whose content is drawn with Compose. create passes
 * the popup in the arguments, and a lazy property reads it back on first use. onCreateView renders
 * the popup state inside a ComposeView tied to the view lifecycle, either opening the popup's url
 * in a web dialog or just closing. onDismiss returns the popup through the home_dialog_result
 * fragment result.
 */
package app.home.dialog

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import app.theme.Theme
import dialogs.FullScreenDialogFragment
import jp.obtarel.showroom.data.source.remote.net.value.NoticePopup
import jp.obtarel.showroom.navigation.openWebDialogFromFragment

class NoticePopupDialog : FullScreenDialogFragment(), DialogShowable {

    /**
     * Being lazy, the arguments are read once, and show, onCreateView and onDismiss all share the
     * same instance; it needs arguments set first.
     */
    private val noticePopup by lazy { noticePopupOf(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the window detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setContent {
                Theme {
                    val state = NoticePopupState(
                        title = noticePopup.title,
                        detail = noticePopup.detail,
                        url = noticePopup.url,
                        imageUrl = noticePopup.imageUrl
                    )
                    NoticePopup(
                        state,
                        { url ->
                            dismiss()
                            this@NoticePopupDialog.openWebDialogFromFragment(url)
                        },
                        { dismiss() }
                    )
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        setFragmentResult("home_dialog_result", bundleOf("home_dialog_data" to noticePopup))
        super.onDismiss(dialog)
    }

    companion object Factory {
        private const val ARG_NOTICE_POPUP = "arg_notice_popup"

        private fun noticePopupOf(dialogFragment: NoticePopupDialog): NoticePopup {
            val arg = dialogFragment.requireArguments()
            val popup = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arg.getSerializable(ARG_NOTICE_POPUP, NoticePopup::class.java)
            } else {
                // 型指定のgetSerializableはAPI 33以降でのみ使える
                @Suppress("DEPRECATION")
                arg.getSerializable(ARG_NOTICE_POPUP) as? NoticePopup
            }
            // Throws if the argument is missing or of another type, since every caller needs a
            // popup.
            return popup!!
        }

        fun create(noticePopup: NoticePopup) = NoticePopupDialog().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_NOTICE_POPUP, noticePopup)
            }
        }
    }

    override fun show(fragmentManager: FragmentManager?) {
        if (fragmentManager != null) {
            // The tag carries the popup id, so a popup with a given id is added only once, while
            // popups with different ids each get their own tag.
            val tag = "NoticePopupDialog${noticePopup.id}"
            if (fragmentManager.findFragmentByTag(tag) == null) {
                super.show(fragmentManager, tag)
            }
        }
    }
}
