/*
 * Full-screen image viewer built with Compose inside a fragment. The image address goes from
 * newInstance into the fragment arguments, then into url in onCreate, and the Compose content
 * passes it to gestureAsyncImage. A close button in the top end corner pops the back stack through
 * the named entry, which removes this screen along with anything above it.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import compose.components.gestureAsyncImage
import compose.components.rippleButton
import dialogs.BaseFragment
import jp.obtarel.showroom.R
import app.theme.SRThemeOld
import app.theme.Theme
import app.theme.color04

/**
 * Shows an image over the whole screen with a close button.
 *
 * The image url is passed in the "url" argument. Closing pops the back stack
 * up to and including the "detail-image-view" entry.
 */
class DetailImageViewFragment : BaseFragment() {

    companion object {

        @JvmStatic
        fun newInstance(imageUrl: String): DetailImageViewFragment {
            // The "url" key must match the key read in onCreate.
            val args = Bundle().also { it.putString("url", imageUrl) }
            return DetailImageViewFragment().also { it.arguments = args }
        }

        /**
         * The value is in dp units and is converted where it is used, so 8 becomes 8.dp of button
         * padding.
         */
        private const val DEFAULT_PADDING = 8
    }

    private var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, url keeps its initial value. If the key is missing, getString returns
        // the default given here.
        arguments?.let { arg -> url = arg.getString("url", "") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view lifecycle, not the fragment's, so a
            // fragment kept on the back stack without a view releases its UI.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                Theme {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color04)
                            .clickable(enabled = false) {},
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Box draws children in order, so the image is emitted first and the close
                        // button drawn after it sits on top.
                        gestureAsyncImage(
                            model = url,
                            modifier = Modifier.systemBarsPadding(),
                        )

                        val padding = DEFAULT_PADDING.dp
                        rippleButton(
                            modifier = Modifier
                                .systemBarsPadding()
                                .align(Alignment.TopEnd),
                            onClick = { popFromBackStack() },
                            padding = padding,
                            resId = R.drawable.ic_close_white,
                            color = SRThemeOld.colors.iconTint,
                        )
                    }
                }
            }
        }
    }

    /**
     * With POP_BACK_STACK_INCLUSIVE, the entry named "detail-image-view" is popped together with
     * every entry above it. If no entry has that name, nothing is popped.
     */
    private fun popFromBackStack() {
        parentFragmentManager
            .popBackStack("detail-image-view", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
