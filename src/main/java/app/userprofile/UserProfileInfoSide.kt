/*
 * Lays out a user's profile column from a UiModel and passes each tap to the caller's callbacks,
 * keeping no state of its own. linkedText styles every web URL in the description and tags it with
 * a URL_TAG annotation. The description's click handler reads that annotation back at the tapped
 * offset to hand the URL to onLinkClick. Which rows and buttons appear is decided by the UiModel
 * flags.
 */
package app.userprofile

import android.util.Patterns
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.room.ui.MuteBlockButton
import app.room.ui.ReportButton
import app.room.viewmodel.UserProfileViewModel.UiModel
import app.theme.SRTheme
import coil.compose.AsyncImage
import compose.components.DefaultTextButton
import compose.components.SRClickableText
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.IconUrlPair
import jp.obtarel.showroom.data.source.remote.net.value.MedalItem

/**
 * The text side of the user profile: name, description (its web links open through onLinkClick),
 * medals, SNS links, and the room profile, avatar and mute/block/report buttons.
 */
@Composable
fun UserProfileInfoSide(
    modifier: Modifier = Modifier,
    uiModel: UiModel,
    onRoomProfileClick: () -> Unit,
    onChangeAvatarClick: () -> Unit,
    onMuteClick: () -> Unit,
    onMutedClick: () -> Unit,
    onBlockClick: () -> Unit,
    onBlockedClick: () -> Unit,
    onReportClick: () -> Unit,
    onReportedClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    onMedalListClick: () -> Unit,
    onSnsClick: (String) -> Unit,
) {
    // Padding is added on top of the caller's modifier, and the children are spaced 8dp apart.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = uiModel.nickname, color = SRTheme.colors.textPrimary, style = SRTheme.typography.title)
        // An empty description emits no child at all, so spacedBy leaves no empty gap for it.
        if (uiModel.description.isNotEmpty()) {
            // The same AnnotatedString is drawn and searched, so the offset a tap reports lines up
            // with the annotation ranges.
            val description = linkedText(uiModel.description)
            // A tap outside every URL range finds no annotation and does nothing; long presses are
            // ignored.
            SRClickableText(
                text = description,
                style = SRTheme.typography.body.copy(color = SRTheme.colors.textPrimary),
                onClick = { offset ->
                    description.getStringAnnotations(URL_TAG, offset, offset).firstOrNull()?.let { onLinkClick(it.item) }
                },
                onLongClick = {},
            )
        }
        if (uiModel.hasMedals) MedalRow(uiModel.medalList, onMedalListClick)
        if (uiModel.hasSnsList) SnsRow(uiModel.snsList, onSnsClick)
        // With SpaceBetween, a single button sits at the start, and two buttons sit at opposite
        // ends.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            if (uiModel.hasRoomProfile) {
                DefaultTextButton(onClick = onRoomProfileClick, text = stringResource(R.string.L_PROFILE))
            }
            if (uiModel.isOwnProfile) {
                DefaultTextButton(onClick = onChangeAvatarClick, text = stringResource(R.string.L_CHANGE_AVATAR))
            }
        }
        // MuteBlockButton receives all four mute and block callbacks and ReportButton both report
        // callbacks, next to the button type from the UiModel.
        if (uiModel.isHateMenuVisible) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                MuteBlockButton(
                    muteBlockButtonType = uiModel.muteBlockButton,
                    onBlockClick = onBlockClick,
                    onBlockedClick = onBlockedClick,
                    onMuteClick = onMuteClick,
                    onMutedClick = onMutedClick,
                )
                ReportButton(
                    reportButtonType = uiModel.reportButton,
                    onReportClick = onReportClick,
                    onReportedClick = onReportedClick,
                )
            }
        }
    }
}

/** One row of medal images; a tap anywhere on it opens the medal list. */
@Composable
fun MedalRow(medals: List<MedalItem>, onClick: () -> Unit) {
    // The click covers the whole row, so a tap on any medal or on the gaps between medals opens
    // the list.
    Row(modifier = Modifier.clickable(onClick = onClick), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        medals.forEach { AsyncImage(modifier = Modifier.size(24.dp), model = it.medalImage, contentDescription = it.medalName) }
    }
}

/** The SNS icons; each opens its own URL. */
@Composable
fun SnsRow(snsList: List<IconUrlPair>, onClick: (String) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each icon's lambda captures its own entry, so a tap passes that entry's url.
        snsList.forEach { sns ->
            AsyncImage(
                modifier = Modifier.size(24.dp).clickable { onClick(sns.url) },
                model = sns.icon,
                contentDescription = sns.name,
            )
        }
    }
}

/**
 * Ties each link range to its URL; the description's click handler looks up annotations under this
 * same tag.
 */
private const val URL_TAG = "URL"

/** The text with each web URL in it underlined and annotated with the URL. */
@Composable
fun linkedText(text: String): AnnotatedString = buildAnnotatedString {
    // The text goes in first, and the matcher runs on the same string, so its offsets index
    // straight into it.
    append(text)
    val matcher = Patterns.WEB_URL.matcher(text)
    // Each find resumes after the previous match; a match at offsets 4 to 15 gets both the link
    // style and an annotation whose item is that substring.
    while (matcher.find()) {
        // Reading the link color from the theme is why this function is @Composable.
        addStyle(SpanStyle(color = SRTheme.colors.link.primary, textDecoration = TextDecoration.Underline), matcher.start(), matcher.end())
        addStringAnnotation(URL_TAG, matcher.group(), matcher.start(), matcher.end())
    }
}
