/*
 * Hosts the time-limited pack Compose button in a FrameLayout for view-based layouts. The enabled
 * flag is read once from XML attributes. The purchase status is Compose state that the content
 * reads, so assigning it updates the button. Clicks go to an optional Listener.
 */
package jp.obtarel.showroom.common.view.fab

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import app.theme.Theme
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackPurchaseStatus
import jp.obtarel.showroom.R
import obtanix.TimeLimitedPackFab

class TimeLimitedPackFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    interface Listener {
        fun onClick()
    }

    private val enabled: Boolean
    /**
     * Backed by mutableStateOf, so each assignment recomposes the content that reads it.
     */
    var timeLimitedPackPurchaseStatus: TimeLimitedPackPurchaseStatus by mutableStateOf(TimeLimitedPackPurchaseStatus())

    var listener: Listener? = null

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.TimeLimitedPackFloatingActionButton
        )
        // Attribute index 0 of the styleable; defaults to disabled when unset.
        val enabledAttr = typedArray.getBoolean(0, false)
        typedArray.recycle()
        enabled = enabledAttr

        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        addView(createComposeView(context))
    }

    private fun createComposeView(
        context: Context,
    ) = ComposeView(context).apply {
        setContent {
            Theme {
                TimeLimitedPackFab(
                    status = timeLimitedPackPurchaseStatus,
                    enabled = enabled,
                    onClick = { listener?.onClick() },
                )
            }
        }
    }

    /**
     * Discards the current ComposeView and builds a new one, starting a fresh composition with the
     * current status and enabled flag.
     */
    fun reload() {
        this.removeAllViews()
        addView(createComposeView(context))
    }
}
