/*
 * Hosts a Compose ad-reward button inside a FrameLayout so classic view layouts can use it,
 * forwarding clicks to an optional Listener.
 */
package jp.obtarel.showroom.common.view.fab

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import app.theme.Theme
import obtanix.AdRewardFloatingActionButton as AdObtaNix

class AdRewardFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    interface Listener {
        fun onClick()
    }

    private val composeView = ComposeView(context).apply {
        setContent {
            Theme(false) {
                AdObtaNix(
                    onClick = { listener?.onClick() },
                )
            }
        }
    }

    var listener: Listener? = null

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        addView(composeView)
    }
}
