package collaboration.menu.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import t1.a_2
import u1.c_2
import graphics.w1_2
import s1.b5_2
import w0.c4_2
import androidx.compose.ui.Modifier

object SearchIconContent {
    @Composable
    fun Content() {
        // The null contentDescription makes accessibility services treat this icon as decorative.
        b5_2.d(
            imageVector = c_2.a(a_2.a.a()),
            contentDescription = null,
            modifier = c4_2.p(Modifier, 12.dp),
            tint = w1_2.d(0xFF303139)
        )
    }
}
