/*
 * Draws a broadcaster's theme page: a background image under a 70% gradient, with a vertically
 * scrolling column over it that holds an optional edit button, the title, the detail text with
 * tappable links, an optional write button and a bottom spacer. The title goes through
 * resolveTitle inside a remembered derived state, while the detail placeholder is chosen directly
 * during composition. isOwner decides which placeholder text appears and which of the two buttons
 * may show. Both buttons call onWriteThemeButtonClick, and a tap on a link passes that link's
 * annotation item to openUrl.
 */
package app.evnetro

import android.content.res.Resources
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.SRTheme
import compose.components.RoundedCornerOutlinedButton
import compose.components.bottomSpaceForWelriVel
import compose.components.bottomSpaceForFab
import compose.components.linkifyUrls
import jp.obtarel.showroom.R
import app.lantavia.LantaViaUiModel

/**
 * isLandscape only picks how the background image is scaled, and showWelriVel only picks which
 * bottom spacer ends the column.
 */
@Composable
fun LantaViaMainScreen(
    modifier: Modifier = Modifier,
    uiModel: LantaViaUiModel,
    isLandscape: Boolean = true,
    isOwner: Boolean = false,
    showWelriVel: Boolean = false,
    onWriteThemeButtonClick: () -> Unit,
    openUrl: (String) -> Unit,
) {
    // Also a key of the remember below, so a new Resources instance makes the title resolve again.
    val resources = LocalContext.current.resources
    // Remembered, so the scroll position survives recompositions caused by uiModel updates.
    val scrollState = rememberScrollState()
    val gradient = SRTheme.colors.overlay.gradient
    val contentColor = SRTheme.colors.text.primary

    // title は Derived State で算出
    val title by remember(uiModel.lantaVia.title, isOwner, resources) {
        // Rebuilt when the title string, ownership or resources change; resolveTitle uses plain resources because it
        // runs outside composition.
        derivedStateOf { resolveTitle(uiModel, isOwner, resources) }
    }

    // The caller's modifier comes after fillMaxWidth, so it can add size or padding to the whole
    // page; children are drawn in order, so the column lies over the background box.
    Box(modifier = Modifier
        .fillMaxWidth()
        .then(modifier)
    ) {
        // paint draws the image first and the gradient is drawn over it at 0.7 alpha; Crop keeps
        // the image's aspect ratio and cuts the edges, while FillBounds stretches it to the box.
        Box(modifier = Modifier
            .fillMaxSize()
            .paint(painterResource(R.drawable.bg_liver_theme), contentScale = if (isLandscape) ContentScale.Crop else ContentScale.FillBounds)
            .background(gradient, alpha = 0.7f)
        )

        // The padding comes after verticalScroll, so it belongs to the scrolled content and moves
        // with it; the 20dp spacing applies between each pair of shown children.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(horizontal = 20.dp)
                .padding(top = 20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // オーナー向けヘッダ
            if (isOwner && uiModel.isFilled()) {
                // Shown only when the owner views the page and uiModel.isFilled() is true; its
                // border is the text colour at 40% alpha over a transparent background.
                RoundedCornerOutlinedButton(
                    onClick = { onWriteThemeButtonClick() },
                    modifier = Modifier.wrapContentWidth().height(30.dp),
                    text = stringResource(R.string.L_LIVER_THEME_EDIT),
                    textStyle = SRTheme.typography.button.copy(color = contentColor, fontWeight = FontWeight.Bold),
                    colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Color.Transparent),
                    border = BorderStroke(1.dp, contentColor.copy(alpha = 0.4f)),
                    contentPadding = PaddingValues(horizontal = 10.dp),
                    cornerRadius = 6.dp
                )
            }

            // The derived title, which holds a placeholder rather than an empty string when the
            // stored title is empty.
            Text(
                text = title,
                modifier = Modifier.wrapContentWidth(),
                color = contentColor,
                textAlign = TextAlign.Center,
                style = SRTheme.typography.title.copy(fontWeight = FontWeight.Bold),
            )

            // Trimming makes whitespace-only detail count as empty, so it gets the owner or viewer
            // placeholder instead.
            var detail = uiModel.lantaVia.detail.trim()
            if (detail.isEmpty()) {
                // Unlike the title, this placeholder is read with stringResource during
                // composition and is not remembered, and it is passed to linkifyUrls in the same
                // way as real detail.
                detail = if (isOwner) {
                    stringResource(R.string.L_LIVER_THEME_EMPTY_DETAIL_OWNER)
                } else {
                    stringResource(R.string.L_LIVER_THEME_EMPTY_DETAIL_VIEWER)
                }
            }

            // onClick below reads the annotations of this string and hands each matching
            // annotation's item to openUrl as a URL.
            val annotated = linkifyUrls(
                detail,
                SpanStyle(color = SRTheme.colors.link.primary, textDecoration = TextDecoration.Underline)
            )
            // Text is centred only for a viewer when uiModel.isBlank() is true; in every other
            // case it starts at the leading edge.
            ClickableText(text = annotated,
                modifier = Modifier.fillMaxWidth(),
                style = SRTheme.typography.body.copy(
                    color = contentColor,
                    textAlign = if (!isOwner && uiModel.isBlank()) TextAlign.Center else TextAlign.Start,
                    lineHeight = 21.sp,
                ),
                onClick = {
                    annotated.getStringAnnotations(it, it).firstOrNull()?.let { a ->
                        openUrl(a.item)
                    }
                }
            )

            // 空状態のプレースホルダ（オーナーのみ）
            if (isOwner && uiModel.isBlank()) {
                // Shown only to the owner when uiModel.isBlank() is true; the full-width box
                // centres the button horizontally.
                Box(modifier = Modifier
                    .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // defaultMinSize keeps the button at least 34dp tall even with its small
                    // vertical padding.
                    Button(
                        onClick = { onWriteThemeButtonClick() },
                        modifier = Modifier.defaultMinSize(minHeight = 34.dp),
                        shape = RoundedCornerShape(6.dp),
                        border = BorderStroke(1.dp, SRTheme.colors.overlay.outline),
                        colors = ButtonDefaults.buttonColors(backgroundColor = SRTheme.colors.button.background),
                        contentPadding = PaddingValues(horizontal = 6.dp, vertical = 5.dp)
                    ) {
                        // The label of the "write" button (LantaViaComposables.outlinedButtonLambda).
                        Text(
                            modifier = Modifier.padding(horizontal = 20.dp),
                            text = stringResource(id = R.string.L_LIVER_THEME_WRITE),
                            style = SRTheme.typography.body.copy(fontWeight = FontWeight.Bold),
                        )
                    }
                }
            }

            // Trailing space keeps the last content clear of the broadcast menu or the FAB.
            if (showWelriVel) {
                // Used when showWelriVel is true; otherwise the FAB spacer below is used.
                bottomSpaceForWelriVel()
            } else {
                bottomSpaceForFab()
            }
        }
    }
}

// タイトルが空ならオーナー／視聴者向けの既定文言を返す
private fun resolveTitle(uiModel: LantaViaUiModel, isOwner: Boolean, resources: Resources): String {
    // The title is not trimmed, unlike the detail: a title of "  " is shown as two spaces, while a
    // detail of "  " becomes a placeholder.
    val title = uiModel.lantaVia.title
    if (title.isEmpty()) {
        return if (isOwner) {
            // Uses plain Resources because this runs inside derivedStateOf, not in composition.
            resources.getString(R.string.L_LIVER_THEME_EMPTY_TITLE_OWNER)
        } else {
            resources.getString(R.string.L_LIVER_THEME_EMPTY_TITLE_VIEWER)
        }
    }
    // A non-empty title is returned exactly as stored.
    return title
}
