/*
 * Builds a support gauge screen from a view model's UI state. The public entry collects the state
 * and passes it to a stateless dispatcher, which picks a loaded layout when the state holds a
 * Support value and an empty layout otherwise. The loaded layout shows an optional reward cell,
 * then a gauge cell and a user ranking cell side by side. The empty layout differs by role: owners
 * get a label, a title, a warning block and a button, while viewers get only a title and a
 * description. Every layout scrolls vertically and ends with bottom space chosen by hasFab.
 */
package taltevik

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import compose.components.HighlightSpans
import compose.components.bottomSpaceForBroadcastMenu
import compose.components.bottomSpaceForFab
import cytera.event.compose.SupportGageCell
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Support
import bravador.BravaDorUiState
import bravador.BravaDorViewModel
import app.net.ServerConfig
import palette.ColorPair
import theme.color.GreyScale
import app.bravador.ranking.RewardCellContent
import app.bravador.ranking.SupportUserRankingCell
import app.bravador.ranking.supportButton
import app.theme.SRTheme

/**
 * 投げ銭ゲージ画面
 *
 * - ゲージ名が設定されている場合は、表示する
 * - 投げ銭ゲージに何も設定されていない場合はエンプティ画面を表示する
 */
@Composable
fun bravaDorScreen(
    modifier: Modifier = Modifier,
    viewModel: BravaDorViewModel = viewModel(),
    hasFab: Boolean = false,
    openContributionUserRankingDialog: () -> Unit,
    openUrl: (String) -> Unit,
) {
    // The state is collected only while the lifecycle is at least STARTED, and each new value
    // recomposes this function with the latest uiState.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Passing a plain BravaDorUiState keeps the content functions free of the view model.
    bravaDorStateContent(
        modifier = modifier,
        uiState = uiState,
        hasFab = hasFab,
        openContributionUserRankingDialog = openContributionUserRankingDialog,
        openUrl = openUrl
    )
}

/**
 * 投げ銭ゲージ機能
 * 配信者の場合は管理画面への遷移ボタンを表示する
 */
@Composable
private fun bravaDorEmptyScreen(
    modifier: Modifier = Modifier,
    isOwner: Boolean = false,
    hasFab: Boolean = false,
    openContributionUserRankingDialog: () -> Unit,
) {
    // The owner and viewer branches share no layout code, so a change to one branch does not reach
    // the other.
    if (isOwner) {
        // Background and padding come before the caller's modifier, so anything the caller adds
        // applies inside the padded background. verticalScroll is applied last, so the whole
        // column scrolls when its content is taller than the space it is given.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(SRTheme.colors.surface.primary)
                .padding(horizontal = 8.dp)
                .padding(bottom = 8.dp)
                .then(modifier)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(8.dp))

            // This label uses a rounded label background, and its text colour follows the theme:
            // ColorPair.startColor in dark theme and white otherwise.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .background(SRTheme.colors.label.background)
                    .padding(4.dp),
                text = stringResource(R.string.L_UNDEFINED),
                style = SRTheme.typography.title
                    .copy(
                        color = if (SRTheme.colors.isDarkTheme) {
                            ColorPair.startColor
                        } else {
                            GreyScale.white
                        },
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    ),
            )

            Spacer(Modifier.height(8.dp))

            Text(
                text = stringResource(R.string.L_LIVER_SUPPORT_GAUGE_OWNER_EMPTY_TITLE),
                style = SRTheme.typography.body
                    .copy(fontWeight = FontWeight.Bold, lineHeight = 13.sp)
            )

            Spacer(Modifier.height(8.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The warning title sits on the warning main colour, while the highlights in the
                // description below reuse the same colour as text.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(4.dp))
                        .background(SRTheme.colors.alert.warning.main)
                        .padding(2.dp),
                    text = stringResource(R.string.L_LIVER_SUPPORT_EMPTY_WARNING_TITLE),
                    textAlign = TextAlign.Center,
                    style = SRTheme.typography.body
                        .copy(color = SRTheme.colors.text.caution, lineHeight = 13.sp)
                )

                // Each of the four highlight strings is shown in the warning colour inside
                // the description text.
                Text(
                    text = HighlightSpans(
                        text = stringResource(R.string.L_LIVER_SUPPORT_EMPTY_WARNING_DESCRIPTION),
                        highlights = listOf(
                            stringResource(R.string.L_LIVER_SUPPORT_EMPTY_WARNING_DESCRIPTION_HIGHLIGHT_1),
                            stringResource(R.string.L_LIVER_SUPPORT_EMPTY_WARNING_DESCRIPTION_HIGHLIGHT_2),
                            stringResource(R.string.L_LIVER_SUPPORT_EMPTY_WARNING_DESCRIPTION_HIGHLIGHT_3),
                            stringResource(R.string.L_LIVER_SUPPORT_EMPTY_WARNING_DESCRIPTION_HIGHLIGHT_4)
                        ),
                        highlightStyle = SpanStyle(
                            color = SRTheme.colors.alert.warning.main
                        )
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    style = SRTheme.typography.body.copy(lineHeight = 16.sp)
                )
            }

            Spacer(Modifier.height(2.dp))

            // In the empty state, bravaDorStateContent supplies a lambda that opens the management
            // URL, so this button navigates to that URL rather than opening a ranking dialog.
            supportButton(
                onClick = openContributionUserRankingDialog
            )

            // Both branches reserve the same bottom space as the loaded layout: the FAB variant
            // when hasFab is true, otherwise the broadcast menu variant.
            if (hasFab) {
                bottomSpaceForFab()
            } else {
                bottomSpaceForBroadcastMenu()
            }
        }
    } else {
        // The viewer column has no horizontal or bottom padding and no button, so
        // openContributionUserRankingDialog is never invoked on this path.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(SRTheme.colors.surface.primary)
                .then(modifier)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 34dp top gap in this branch replaces the 8dp spacers and label used in the owner
            // branch.
            Spacer(Modifier.height(34.dp))

            Text(
                text = stringResource(R.string.L_LIVER_SUPPORT_GAUGE_VIEWER_EMPTY_TITLE),
                style = SRTheme.typography.title.copy(
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            )

            Spacer(Modifier.height(6.dp))

            Text(
                text = stringResource(R.string.L_LIVER_SUPPORT_GAUGE_VIEWER_EMPTY_DESCRIPTION),
                style = SRTheme.typography.body.copy(textAlign = TextAlign.Center),
            )

            if (hasFab) {
                bottomSpaceForFab()
            } else {
                bottomSpaceForBroadcastMenu()
            }
        }
    }
}

/**
 * Lays out the gauge data for a non-null Support. The room thumbnails may be null and are passed
 * unchanged to the reward cell.
 */
@Composable
private fun bravaDorLoadedContent(
    modifier: Modifier = Modifier,
    support: Support,
    roomThumbnail: String?,
    roomThumbnailSquare: String?,
    hasFab: Boolean = false,
    openContributionUserRankingDialog: () -> Unit
) {
    // The 8dp padding and the 8dp spacedBy arrangement also apply to the trailing bottom space,
    // which is therefore 8dp below the row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SRTheme.colors.surface.primary)
            .padding(8.dp)
            .then(modifier)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // An empty title hides the reward cell completely, so the gauge row becomes the first
        // child of the column.
        if (support.title.isNotEmpty()) {
            RewardCellContent(
                modifier = Modifier.fillMaxWidth(),
                title = support.title,
                roomThumbnail = roomThumbnail,
                roomThumbnailSquare = roomThumbnailSquare
            )
        }

        // The row has a fixed height of 114dp. Each cell has weight 1f, so the two cells split the
        // width left after the 8dp gap. For example, a 344dp row gives (344 − 8) / 2 = 168dp per
        // cell, and fillMaxHeight makes both cells 114dp tall.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(114.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            SupportGageCell(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                support = support,
                gageRounded = 6.dp
            )

            // The ranking cell receives only velbeFen from the Support value, and its click runs
            // the dialog callback passed in from the public entry unchanged.
            SupportUserRankingCell(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                velbeFen = support.velbeFen,
                onClick = openContributionUserRankingDialog
            )
        }

        if (hasFab) {
            bottomSpaceForFab()
        } else {
            bottomSpaceForBroadcastMenu()
        }
    }
}

/**
 * Chooses the layout from uiState. Only this function uses openUrl, which it wraps into the empty
 * screen's button callback.
 */
@Composable
private fun bravaDorStateContent(
    modifier: Modifier = Modifier,
    uiState: BravaDorUiState,
    hasFab: Boolean = false,
    openContributionUserRankingDialog: () -> Unit,
    openUrl: (String) -> Unit
) {
    // Copying the property into a local val allows the when branch to smart-cast it to a non-null
    // Support.
    val support = uiState.support

    when {
        // A non-null support selects the loaded layout for both owners and viewers, and isOwner
        // and openUrl are ignored on this path.
        support != null -> {
            bravaDorLoadedContent(
                modifier = modifier,
                support = support,
                roomThumbnail = uiState.roomThumbnail,
                roomThumbnailSquare = uiState.roomThumbnailSquare,
                hasFab = hasFab,
                openContributionUserRankingDialog = openContributionUserRankingDialog
            )
        }

        else -> {
            // The button lambda appends roomId to the endpoint URL as the room_id query parameter,
            // inserted as is. For example, roomId 123 yields "<endpoint>?room_id=123", which is
            // then passed to openUrl.
            bravaDorEmptyScreen(
                modifier = modifier,
                isOwner = uiState.isOwner,
                hasFab = hasFab,
                openContributionUserRankingDialog = {
                    val url = ServerConfig.buildEndpointUrl(
                        ServerConfig.Endpoint.LIVER_SUPPORT_MANAGE
                    )
                    val urlWithRoomId = "$url?room_id=${uiState.roomId}"
                    openUrl(urlWithRoomId)
                }
            )
        }
    }
}
