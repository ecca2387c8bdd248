/*
 * Wraps the Compose back-button top bar in a FrameLayout so it can be used from XML and view code.
 * The title is held in Compose state, so each assignment re-renders the bar. A back tap calls
 * whichever listener is set at that moment.
 */
package jp.obtarel.showroom.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import app.theme.Theme
import compose.components.BackButtonToolbar as BackButtonTopBar

class BackButtonToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var listener: OnBackClickListener? = null

    private val titleState = mutableStateOf("")

    var title: String
        get() = titleState.value
        set(value) {
            titleState.value = value
        }

    private val composeView = ComposeView(context).apply {
        setContent {
            Theme {
                BackButtonTopBar(
                    title = title,
                    onBackClick = remember(this@BackButtonToolbar) {
                        {
                            listener?.onBackClick()
                        }
                    }
                )
            }
        }
    }

    /**
     * Runs after composeView is built above, because Kotlin runs property initializers and init
     * blocks in declaration order.
     */
    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        addView(composeView)
    }

    fun interface OnBackClickListener {
        fun onBackClick()
    }
}
