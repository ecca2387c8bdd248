/*
 * setText writes a Compose state that Content reads, so each new text recomposes the bubble. Null
 * is drawn as an empty string, and null or blank hides it; for example, "  " hides it.
 */
package jp.obtarel.showroom.feature.room.menu.button

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import app.room.menu.drawAnimatedBubbleText
import theme.ShowroomTheme

/**
 * The text bubble over a room menu tab; it shows while the text is not blank.
 */
class RoomMenuBubbleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * A plain state held in a property. Only reading it inside Content subscribes the composition
     * to changes.
     */
    private val textState = mutableStateOf<String?>(null)

    fun setText(text: String?) {
        textState.value = text
    }

    @Composable
    override fun Content() {
        ShowroomTheme {
            val text = textState.value
            drawAnimatedBubbleText(text = text.orEmpty(), visible = !text.isNullOrBlank())
        }
    }
}
