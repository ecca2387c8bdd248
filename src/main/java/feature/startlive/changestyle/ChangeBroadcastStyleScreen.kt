/*
 * Shows a confirmation screen for switching a broadcast between the CLASSIC and SALON styles.
 * ChangeBroadcastStyleScreen derives the target style by flipping the current one and shows the
 * current and target styles under "before" and "after" banners. StyleAnnouncement and StyleAlert
 * then describe that target style. Confirming passes the target style to onConfirm, and cancelling
 * calls onCancel with no style. No state is held: the target style is recomputed from the
 * parameters on every recomposition.
 */
package feature.startlive.changestyle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import compose.components.OkAndCancelButtonsWithIcon
import feature.startlive.confirmation.StyleImageAndInfo
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import theme.CautionColor
import app.theme.SRTheme

/**
 * Only CLASSIC maps to SALON, and every other style value maps to CLASSIC. So the "after" style is
 * always one of these two, whatever currentBroadcastStyle is.
 */
@Composable
internal fun ChangeBroadcastStyleScreen(
    defaultBroadcastStyle: BroadcastStyle,
    currentBroadcastStyle: BroadcastStyle,
    onClickStyleDetail: (BroadcastStyle) -> Unit,
    onConfirm: (BroadcastStyle) -> Unit,
    onCancel: () -> Unit,
) {
    val windowInfo = LocalWindowInfo.current
    // Converts the window height from pixels to dp with the current density, so it can cap the
    // column. For example, 2000 px at density 2.5 is 800 dp, which gives a 720 dp maximum below.
    val screenHeight = with(LocalDensity.current) { windowInfo.containerSize.height.toDp() }

    // 放送スタイル変更後のスタイル（元のスタイル反転）
    val afterStyle = if(currentBroadcastStyle == BroadcastStyle.CLASSIC) BroadcastStyle.SALON else BroadcastStyle.CLASSIC

    // heightIn comes before verticalScroll, so the column stops growing at 90% of the window and
    // any taller content scrolls instead.
    Column(
        modifier = Modifier
            .padding(horizontal = 18.dp, vertical = 28.dp)
            .heightIn(max = screenHeight * 0.9f)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // タイトル
        Text(
            text = stringResource(id = jp.obtarel.showroom.R.string.L_CHANGE_STYLE),
            style = SRTheme.typography.body2.copy(
                fontWeight = FontWeight.Bold
            )
        )

        Spacer(modifier = Modifier.height(12.dp))

        // before style
        val beforeStyleAlignmentModifier = Modifier
            .height(25.dp)
            .background(
                color = SRTheme.colors.brand.main
            )
            .fillMaxWidth()
            .wrapContentHeight(align = Alignment.CenterVertically)
        // The modifier fixes the banner strip at 25 dp and fills its width with the brand color.
        // wrapContentHeight then centers the shorter text vertically inside that colored strip.
        Text(
            text = stringResource(id = jp.obtarel.showroom.R.string.L_BROADCAST_STYLE_CHANGE_BEFORE),
            modifier = beforeStyleAlignmentModifier,
            textAlign = TextAlign.Center,
            style = SRTheme.typography.extraSmall.copy(
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
        )

        Spacer(modifier = Modifier.height(10.dp))

        // Both style cards get the same onClickStyleDetail callback. This first card shows the
        // style as it is now.
        StyleImageAndInfo(onClickStyleDetail, currentBroadcastStyle)

        Spacer(modifier = Modifier.height(8.dp))

        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_down),
            contentDescription = null,
            tint = SRTheme.colors.brand.main
        )

        Spacer(modifier = Modifier.height(8.dp))

        // after style
        val afterStyleAlignmentModifier = Modifier
            .height(25.dp)
            .background(
                color = CautionColor
            )
            .fillMaxWidth()
            .wrapContentHeight(align = Alignment.CenterVertically)
        // Same layout as the "before" banner, but drawn on CautionColor so the target style stands
        // out.
        Text(
            text = stringResource(id = jp.obtarel.showroom.R.string.L_BROADCAST_STYLE_CHANGE_AFTER),
            modifier = afterStyleAlignmentModifier,
            textAlign = TextAlign.Center,
            style = SRTheme.typography.extraSmall.copy(
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
        )

        Spacer(modifier = Modifier.height(10.dp))

        StyleImageAndInfo(onClickStyleDetail, afterStyle)

        Spacer(modifier = Modifier.height(8.dp))

        // スタイル説明
        StyleAnnouncement(defaultBroadcastStyle, afterStyle)

        Spacer(modifier = Modifier.height(8.dp))

        // The argument is the target style, not the current one, so the cautions describe what
        // applies after the switch.
        StyleAlert(currentBroadcastStyle = afterStyle)

        Spacer(modifier = Modifier.height(8.dp))

        // Wrapping onConfirm in a lambda means the caller receives the flipped style, not the one
        // passed in.
        OkAndCancelButtonsWithIcon(onCancel, onConfirm = { onConfirm(afterStyle) })
    }
}

/**
 * Builds one caution block of three localized lines joined by newlines. The battle and point lines
 * depend on whether the style is CLASSIC, and any non-CLASSIC value takes the second branch. The
 * last line is the same in both branches.
 */
@Composable
fun StyleAlert(currentBroadcastStyle: BroadcastStyle) {
    val alertText = if (currentBroadcastStyle == BroadcastStyle.CLASSIC) {
        stringResource(id = R.string.L_LIVE_START_CONFIRMATION_CAUTION_CLASSIC_BATTLE_UNAVAILABLE) +
                "\n" +
                stringResource(id = R.string.L_LIVE_START_CONFIRMATION_CAUTION_SALON_POINT_EXCLUDED) +
                "\n" +
                stringResource(id = R.string.L_BROADCAST_STYLE_CHANGE_CAUTION_DEFAULT_STYLE_SETTING)
    } else {
        stringResource(id = R.string.L_LIVE_START_CONFIRMATION_CAUTION_SALON_BATTLE_AVAILABLE) +
                "\n" +
                stringResource(id = R.string.L_LIVE_START_CONFIRMATION_CAUTION_CLASSIC_POINT_EXCLUDED) +
                "\n" +
                stringResource(id = R.string.L_BROADCAST_STYLE_CHANGE_CAUTION_DEFAULT_STYLE_SETTING)
    }
    Text(
        text = alertText,
        style = SRTheme.typography.extraSmall.copy(
            color = CautionColor
        )
    )
}

/**
 * Chooses between a "revert" message and a "change" message, filling in the target style's display
 * name.
 */
@Composable
fun StyleAnnouncement(defaultBroadcastStyle: BroadcastStyle, currentBroadcastStyle: BroadcastStyle) {
    val isDefaultClassic = defaultBroadcastStyle == BroadcastStyle.CLASSIC
    val isCurrentClassic = currentBroadcastStyle == BroadcastStyle.CLASSIC
    // 既定のスタイルに戻る場合は「戻す」メッセージを表示する
    val isSameAsDefault = (isDefaultClassic && isCurrentClassic) || (!isDefaultClassic && !isCurrentClassic)
    // isSameAsDefault is true when both styles are CLASSIC or both are not, so landing back on the
    // default gives the revert text. For example, default SALON and target CLASSIC are not the
    // same, so the change message is shown with "Classic". The style names are fixed literals, not
    // localized resources.
    val announcement = if(isSameAsDefault && isCurrentClassic) {
        stringResource(id = R.string.L_BROADCAST_STYLE_REVERT_MESSAGE, "Classic")
    } else if(isSameAsDefault && !isCurrentClassic) {
        stringResource(id = R.string.L_BROADCAST_STYLE_REVERT_MESSAGE, "Salon")
    } else if(!isSameAsDefault && isCurrentClassic) {
        stringResource(id = R.string.L_BROADCAST_STYLE_CHANGE_MESSAGE, "Classic")
    } else {
        stringResource(id = R.string.L_BROADCAST_STYLE_CHANGE_MESSAGE, "Salon")
    }

    Text(
        text = announcement,
        textAlign = TextAlign.Center,
        style = SRTheme.typography.extraSmall
    )
}
