/*
 * Gives a placeholder painter for a drawable id only while the composable is drawn in inspection
 * or preview mode; at run time, or when the id is null, it returns null.
 */
package app.compose.image

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource

/**
 * プレビューで暫定的なプレースホルダーを設定するための関数
 */
@Composable
internal fun debugPlaceholder(@DrawableRes debugPreview: Int?): Painter? {
    return if (LocalInspectionMode.current && debugPreview != null) {
        painterResource(debugPreview)
    } else {
        null
    }
}
