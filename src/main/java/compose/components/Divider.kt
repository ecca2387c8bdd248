/*
 * Thin horizontal rules in the theme's border color. SRDivider forwards to Material's divider with
 * a 1dp default thickness, and Divider is the short form that keeps those defaults.
 */
package compose.components

import androidx.compose.material.Divider as MaterialDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld

/**
 * Passes indent through as Material's startIndent, so it offsets only the line's start edge.
 */
@Composable
fun SRDivider(
    modifier: Modifier = Modifier,
    color: Color = SRThemeOld.colors.getBorder(),
    thickness: Dp = 1.dp,
    indent: Dp = 0.dp
) = MaterialDivider(
    modifier = modifier,
    color = color,
    thickness = thickness,
    startIndent = indent
)

/**
 * Only modifier and color pass through, so the thickness stays 1dp and the indent 0dp.
 */
@Composable
fun Divider(
    modifier: Modifier = Modifier,
    color: Color = SRThemeOld.colors.getBorder()
) = SRDivider(modifier = modifier, color = color)
