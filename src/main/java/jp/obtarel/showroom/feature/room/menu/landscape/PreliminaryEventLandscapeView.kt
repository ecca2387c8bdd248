/*
 * A horizontal LinearLayout with a transparent background that hosts one Compose view sized to its
 * content. The composable is PreliminaryEventLandscapeComposables.previewLambda, and construction
 * requires a FragmentActivity context.
 */
package jp.obtarel.showroom.feature.room.menu.landscape

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import app.hilt.menu.PreliminaryEventLandscapeComposables
import jp.obtarel.showroom.R
import androidx.core.content.ContextCompat
class PreliminaryEventLandscapeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    val composeView: ComposeView

    init {
        // Content is assigned here, but composition begins only once the view is attached to a
        // window.
        composeView = ComposeView(context).apply {
            setContent(PreliminaryEventLandscapeComposables.previewLambda)
        }
        // Any other context, such as an application context, makes construction throw
        // AssertionError.
        if (context !is FragmentActivity) {
            throw AssertionError("This class require FragmentActivity as Context")
        }
        setBackgroundColor(ContextCompat.getColor(context, R.color.sr_transparent))

        // WRAP_CONTENT on both axes lets the composable's measured size set the size of this
        // layout.
        addView(composeView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
