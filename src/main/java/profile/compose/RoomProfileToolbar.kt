/*
 * Draws the top app bar for a room profile, whose background fades in as the page scrolls. The
 * scroll offset where fading starts comes from the available width and whether the room image is
 * square. The bar's alpha is derived from that offset, the current scroll value and twice the
 * toolbar height, and the room name shows only at full alpha. The menu always offers share, and
 * offers block and report only for rooms that are not the user's own. A local flag keeps the menu
 * open and is cleared after any choice.
 */
package profile.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import compose.components.BackCircleTopAppBarButton
import compose.components.CircleTopAppBarButton
import compose.components.CloseCircleTopAppBarButton
import compose.components.getToolbarHeightPx
import compose.components.safeDrawingPaddingTopAndHorizontal
import jp.obtarel.showroom.R

@Composable
fun RoomProfileToolbar(
    uiModel: RoomProfileUiModel,
    scrollState: ScrollState,
    onCloseClick: () -> Unit, onShareClick: () -> Unit, onBlockClick: () -> Unit, onReportClick: (Boolean) -> Unit
) {
    // Remembered across recompositions; set true by the menu button and false on dismiss or after
    // any item click.
    var menuOpened by remember { mutableStateOf(false) }
    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth()
    ) {
        // BoxWithConstraints supplies maxWidth, and the room image's squareness is passed as the
        // helper's titleVisible argument.
        val titleVisibleOffset = calcScrollValueToTitleVisible(uiModel.isRoomImageSquare, maxWidth)

        /*
        ツールバー背景のアルファ値
        1.0 : コンテンツの描画開始offset
        0f : コントエント描画終了offset
        以下の数式を使用し、アルファ値を求めている
        ・値のノーマライズ(0f〜1.0fにすること) : value - min / max - min
         */
        val drawBeginOffset = titleVisibleOffset.toFloat()
        // The fade runs over this distance: alpha rises from 0 to 1 while the scroll covers twice
        // the toolbar height in px.
        val drawFinishOffset = getToolbarHeightPx() * 2
        val scrollValue = scrollState.value.toFloat()


        // With drawBegin 500 and drawFinish 200: scroll 200 leaves a distance of 300, which is
        // over 200, so alpha is 0. Scroll 400 leaves 100, giving (200-100)/200 = 0.5. Scroll 600
        // leaves -100, giving 1.5, which is clamped to 1.
        val scrimAlpha = run {
            if ((drawBeginOffset - scrollValue) <= drawFinishOffset) {
                ((drawFinishOffset - (drawBeginOffset - scrollValue))
                        / drawFinishOffset.toFloat()).coerceIn(0f, 1.0f)
            } else {
                0f
            }
        }
        TopAppBar(
            title = {
                if (scrimAlpha >= 1.0f) {
                    // The title only appears once the background is fully opaque, so it never
                    // overlaps the content behind a translucent bar.
                    Text(
                        text = uiModel.roomName,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            },
            modifier = Modifier.safeDrawingPaddingTopAndHorizontal(),
            navigationIcon = {
                if (uiModel.isDisplayedOnRoom) {
                    // On the room itself a close button is shown, and elsewhere a back button;
                    // both call onCloseClick.
                    CloseCircleTopAppBarButton(
                        onClick = onCloseClick
                    )
                } else {
                    BackCircleTopAppBarButton(
                        onClick = onCloseClick
                    )
                }
            },
            actions = {
                CircleTopAppBarButton(
                    painter = painterResource(R.drawable.ic_room_profile_menu),
                    contentDescription = stringResource(R.string.L_ACCESSIBILITY_HOME_MENU),
                    onClick = {
                        menuOpened = true
                    })
                DropdownMenu(
                    expanded = menuOpened, onDismissRequest = { menuOpened = false },
                    modifier = Modifier.background(AppTheme.colors.menuBackground)
                ) {
                    // Each item calls its callback first and then closes the menu.
                    DropdownMenuItem(
                        onClick = {
                            onShareClick()
                            menuOpened = false
                        }) { Share() }
                    //自分以外のルームでは通報と着信拒否を表示
                    if (uiModel.isOwnRoom.not()) {
                        DropdownMenuItem(
                            onClick = {
                                onBlockClick()
                                menuOpened = false
                            }) { Block() }
                        // Only true for a positive liveId while shown on the room; it is passed to
                        // onReportClick and picks the live or room report label.
                        val enabled = uiModel.liveId > 0 && uiModel.isDisplayedOnRoom
                        DropdownMenuItem(
                            onClick = {
                                onReportClick(enabled)
                                menuOpened = false
                            }) {
                            Text(
                                text = if (enabled) {
                                    stringResource(R.string.L_REPORT_LIVE)
                                } else {
                                    stringResource(R.string.L_REPORT_ROOM)
                                },
                                color = AppTheme.colors.menuText
                            )
                        }
                    }
                }
            },
            backgroundColor = AppTheme.colors.toolbarBackground.copy(alpha = scrimAlpha),
            elevation = 0.dp
        )
    }

}

/**
 * タイトルを表示し始めるスクロール量(px)を計算する
 */
@Composable
private fun calcScrollValueToTitleVisible(titleVisible: Boolean, viewWidth: Dp): Float {
    // For a square image the offset is the full width. Otherwise it is width times 9/16: a 360dp
    // width gives 202.5dp, plus 20dp makes 222.5dp, which is then converted to px with the current
    // density.
    val boxParcent = if (titleVisible) { 1 } else { 16 }
    val thumbParcent = if (titleVisible) { 1 } else { 9 }
    val diff = viewWidth * thumbParcent / boxParcent
    // 20dp分の余裕を持たせる
    return with(LocalDensity.current) {
        (diff + 20.dp).toPx()
    }
}

/** The menu's share item label. */
@Composable
private fun Share() = Text(text = stringResource(R.string.L_SHARE), color = AppTheme.colors.menuText)

/** The menu's block item label. */
@Composable
private fun Block() = Text(text = stringResource(R.string.L_BLOCK), color = AppTheme.colors.menuText)
