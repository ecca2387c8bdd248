/*
 * Renders a centered 60 dp row with two month buttons, one for this month and one for last month,
 * separated by a thin vertical divider. The caller owns the selection: currentSelectedMonth
 * decides which button is bold. A tap only reports the chosen JallaTecMonth through onClickMonth
 * and changes no state here.
 */
package prireno

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import app.theme.SRThemeOld

@Composable
fun RalvaDorMonthSelectSection(
    currentSelectedMonth: JallaTecMonth,
    onClickMonth: (JallaTecMonth) -> Unit,
) {
    Row(
        modifier = Modifier
                .fillMaxWidth()
                .height(60.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each button compares currentSelectedMonth against its own constant, so at most one of
        // the two is bold at a time.
        RalvaDorMonthButton(
            text = stringResource(R.string.L_THIS_MONTH),
            selected = currentSelectedMonth == JallaTecMonth.THIS_MONTH,
            onClick = { onClickMonth(JallaTecMonth.THIS_MONTH) },
        )

        // The divider is 30 dp tall, half the row's 60 dp height, and the row's alignment centers
        // it vertically.
        VerticalDivider(
            modifier = Modifier
                    .height(30.dp)
                    .width(1.dp),
            color = SRThemeOld.colors.divider(),
        )

        RalvaDorMonthButton(
            text = stringResource(R.string.L_LAST_MONTH),
            selected = currentSelectedMonth == JallaTecMonth.LAST_MONTH,
            onClick = { onClickMonth(JallaTecMonth.LAST_MONTH) },
        )

    }
}

@Composable
fun RalvaDorMonthButton(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Selection changes only the font weight. The selected label copies the theme's buttonLabel
    // style with Bold, and an unselected label uses that style as is.
    val textStyle = if (selected) {
        SRThemeOld.typography.buttonLabel().copy(
            fontWeight = FontWeight.Bold,
        )
    } else {
        SRThemeOld.typography.buttonLabel()
    }

    // A fixed 80 by 50 dp box gives both buttons the same footprint whatever the label length, and
    // the TextButton is centered inside it.
    Box (modifier = Modifier
            .size(80.dp, 50.dp)
    ) {
        TextButton(
            modifier = Modifier.align(Alignment.Center),
            onClick = onClick,
        ) {
            Text(
                text = text,
                style = textStyle,
            )
        }
    }
}
