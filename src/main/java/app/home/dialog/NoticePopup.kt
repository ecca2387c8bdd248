/*
 * Draws a notice popup over a dimmed full-screen backdrop from a NoticePopupState: a bold centred
 * title, then either the image at the state's image URL or a divider, then optional detail text
 * and an optional pill-shaped button. The state's has checks decide which optional parts appear,
 * so a blank string hides its part, while the spacers between sections always stay. Nothing here
 * holds mutable state. Clicks go out through onDetailClick, which receives the state's URL, and
 * onCloseClick, which is handed to showPopupLayout.
 */
package app.home.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import coil.compose.AsyncImage
import compose.components.Divider
import compose.components.showPopupLayout

@Composable
fun NoticePopup(
    noticePopupState: NoticePopupState,
    onDetailClick: (url: String) -> Unit,
    onCloseClick: () -> Unit
) {
    // The black layer at 30% alpha fills all the space it is given and centres the popup, which
    // dims whatever lies behind it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f)),
        contentAlignment = Alignment.Center
    ) {
        showPopupLayout(
            onCloseClick = onCloseClick,
        ) {
            // The column scrolls vertically, so long detail text or a tall image can still be
            // reached. Its full width lets the image and the padded texts span the popup.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //region タイトル
                Text(
                    text = noticePopupState.titleText,
                    modifier = Modifier
                        .padding(start = 22.dp, end = 22.dp)
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 15.dp, bottom = 15.dp),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.title
                )
                //endregion

                //region 画像表示
                if (noticePopupState.hasImageUrl()) {
                    // The image URL is loaded asynchronously with Coil. The null content
                    // description gives the image no accessibility label, and FillWidth scales it
                    // to the column width while keeping its aspect ratio.
                    AsyncImage(
                        noticePopupState.imageUrlText,
                        null,
                        Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                } else {
                    // When there is no image, a divider separates the title from the body instead.
                    Divider()
                }
                //endregion

                Spacer(Modifier.height(15.dp))

                // Detail text is skipped when it is blank (empty or whitespace only). The 15dp
                // spacers above and below still render, so a missing detail leaves a 30dp gap.
                if (noticePopupState.hasDetail()) {
                    Text(
                        text = noticePopupState.detailText,
                        modifier = Modifier.padding(start = 22.dp, end = 22.dp).fillMaxWidth()
                    )
                }

                Spacer(Modifier.height(15.dp))

                if (noticePopupState.hasUrl()) {
                    // The button appears only for a non-blank URL, and the click passes the same
                    // urlText that was checked. Zero elevation in every state keeps it flat. A
                    // 100dp corner radius is clamped to half the button's height, which gives a
                    // pill shape.
                    Button(onClick = {
                        onDetailClick(noticePopupState.urlText)
                    },
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        elevation = ButtonDefaults.elevation(
                            defaultElevation = 0.dp,
                            pressedElevation = 0.dp,
                            disabledElevation = 0.dp
                        ),
                        shape = RoundedCornerShape(100.dp),
                        colors = AppTheme.buttonColors.primary
                    ) {
                        // The label comes from NoticePopupSingletons, which receives the button's
                        // RowScope.
                        NoticePopupSingletons.buttonContent(this)
                    }
                }

                // Bottom spacing stays even when the button is hidden.
                Spacer(Modifier.height(15.dp))
            }
        }
    }
}
