/*
 * Holds composable lambdas for the notice popup as single shared instances: the details button
 * label, and a preview that draws NoticePopup with sample text, a sample image url and no-op
 * callbacks.
 */
package app.home.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.SRThemeOld
import jp.obtarel.showroom.R

internal object NoticePopupSingletons {
    /**
     * The label text comes from a string resource and is styled with the old theme's button
     * typography.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.L_DETAILS_HERE),
            style = SRThemeOld.typography.buttonLabel
        )
    }

    val preview: @Composable () -> Unit = {
        val state = NoticePopupState(
            title = "15文字のタイトルああああああ",
            detail = "説明文説明文",
            url = "aaaaaa",
            imageUrl = "https://cdn.example/image/general_popup/image_url_20210812141848.png?AWSAccessKeyId=ACCESS_KEY_ID&Signature=SIGNATURE&Expires=1628755538"
        )
        NoticePopup(state, {}, {})
    }
}
