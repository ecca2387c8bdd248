/*
 * Two Compose text buttons for a user entry, each driven by a type enum that selects both its
 * label (labelId) and which click lambda runs, so callers switch state by passing a different
 * type. Both draw a DefaultTextButton with bold button typography inside a Box that receives the
 * caller's modifier; the mute/block button sits at the vertical-centre start and the report button
 * at the vertical-centre end.
 */
package app.room.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.SRTheme
import compose.components.DefaultTextButton

/**
 * Only the lambda matching the current type runs on click; for example, Muted calls onMutedClick
 * and leaves the other three untouched.
 */
@Composable
fun MuteBlockButton(
    modifier: Modifier = Modifier,
    muteBlockButtonType: MuteBlockButtonType,
    onBlockClick: () -> Unit,
    onBlockedClick: () -> Unit,
    onMuteClick: () -> Unit,
    onMutedClick: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The caller's modifier goes to the Box, while the button uses its own fresh Modifier; its
        // CenterStart alignment overrides the Box's TopStart default.
        DefaultTextButton(
            onClick = {
                when (muteBlockButtonType) {
                    MuteBlockButtonType.Mute -> onMuteClick()
                    MuteBlockButtonType.Muted -> onMutedClick()
                    MuteBlockButtonType.Block -> onBlockClick()
                    MuteBlockButtonType.Blocked -> onBlockedClick()
                }
            },
            textStyle = SRTheme.typography.button.copy(fontWeight = FontWeight.Bold),
            text = stringResource(id = muteBlockButtonType.labelId),
            modifier = Modifier
                .align(Alignment.CenterStart)
        )
    }
}

/**
 * A Report type calls onReportClick and a Reported type calls onReportedClick; the label comes
 * from the same type.
 */
@Composable
fun ReportButton(
    modifier: Modifier = Modifier,
    reportButtonType: ReportButtonType,
    onReportClick: () -> Unit,
    onReportedClick: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The button is aligned to the centre end of the Box, mirroring the start alignment of
        // MuteBlockButton.
        DefaultTextButton(
            onClick = {
                when (reportButtonType) {
                    ReportButtonType.Report -> onReportClick()
                    ReportButtonType.Reported -> onReportedClick()
                }
            },
            textStyle = SRTheme.typography.button.copy(fontWeight = FontWeight.Bold),
            modifier = Modifier
                .align(Alignment.CenterEnd),
            text = stringResource(id = reportButtonType.labelId)
        )
    }
}
