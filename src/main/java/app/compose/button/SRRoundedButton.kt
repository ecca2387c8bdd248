/*
 * Draws a material button with corners rounded by 2 dp, background colors taken from resources for
 * the enabled and disabled states, and a single text label. Callers must give the text and click
 * handler, and may change the text color, font size and enabled state.
 */
package app.compose.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R

object SRRoundedButton {
    @Composable
    fun Primary(
        modifier: Modifier = Modifier,
        text: String,
        color: Color = colorResource(R.color.color_text_white),
        fontSize: TextUnit = 13.sp,
        enabled: Boolean = true,
        onClick: () -> Unit,
    ) {
        // Only start and end padding are set, so the top and bottom padding inside the button are
        // zero.
        Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            shape = RoundedCornerShape(2.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(id = R.color.color_button_primary),
                disabledBackgroundColor = colorResource(id = R.color.sr_btn_disabled),
            ),
            contentPadding = PaddingValues(start = 4.dp, end = 4.dp)
        ) {
            // The button's content runs in a row scope, which is what lets align center the text
            // vertically.
            Text(
                text = text,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = color,
                fontSize = fontSize,
            )
        }
    }
}
