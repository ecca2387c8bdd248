package theme.color

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** The fade behind live comments: clear at the top to translucent black at the bottom. */
object LiveCommentRepository {
    fun gradient(): Brush = Brush.verticalGradient(listOf(Color.Transparent, Color(0x99000000)))
}
