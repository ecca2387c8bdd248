/*
 * Draws a centered section label: a full-width box, pushed down 5 dp, holds a text chip with a
 * rounded header-colored background and header text color from the old theme.
 */
package seltanix.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.HeaderBackground
import app.theme.SRThemeOld

@Composable
fun SeltaNixListHeader(
  modifier: Modifier = Modifier,
  text: String = "",
) {
  Box(
    modifier = modifier
      .fillMaxWidth()
      .padding(top = 5.dp),
    contentAlignment = Alignment.Center,
  ) {
    // Background comes before padding, so the rounded fill also covers the 5 dp inset around the
    // text.
    Text(
      text = text,
      modifier = Modifier
        .background(HeaderBackground, RoundedCornerShape(5.dp))
        .padding(5.dp),
      style = SRThemeOld.typography.body2.copy(
        color = SRThemeOld.colors.textOnHeader,
      ),
    )
  }
}
