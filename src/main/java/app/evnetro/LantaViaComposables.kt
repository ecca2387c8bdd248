/*
 * Supplies ready-made composable content for the theme page: a bold, padded label for the write
 * button and a full main screen filled with a fixed sample title and theme text. Callers pass
 * these lambdas wherever composable content is expected. The screen lambda wires its detail and
 * write callbacks to empty lambdas, so it renders the page but does nothing when tapped.
 */
package app.evnetro

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.lantavia.LantaViaUiModel
import app.theme.SRTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.LantaVia

/**
 * As vals of an object, each lambda is created once, and the same instance is returned on every
 * access.
 */
internal object LantaViaComposables {

    // Label of the outlined "write" button
    val outlinedButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(horizontal = 20.dp),
            text = stringResource(id = R.string.L_LIVER_THEME_WRITE),
            style = SRTheme.typography.body.copy(fontWeight = FontWeight.Bold),
        )
    }

    // Main screen filled with a sample theme
    val lantaViaScreenLambda: @Composable () -> Unit = {
        lantaViaMainScreen(
            lantaVia = LantaViaUiModel(
                model = LantaVia(
                    title = "あなたのテーマを掲げるページです",
                    theme = "・将来の夢\n・大切にしたいこと\n・活動の目標\n・ルームのテーマや雰囲気、距離感\n・リスナーと成し遂げたいこと、約束\n・好み、趣味、推しについて\nなど、想いを書き綴ってください！\n悩んだらリスナーたちに相談してみましょう〜",
                )
            ),
            showWriteButton = true,
            onDetailClick = {},
            onWriteClick = {},
        )
    }
}
