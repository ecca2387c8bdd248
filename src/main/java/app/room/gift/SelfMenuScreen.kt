/*
 * Builds the self menu bottom sheet: a profile header with avatar, nickname and fan-level badge,
 * then the fan-level condition buttons and the edit-profile and change-avatar tiles.
 * selfMenuScreen reads display values from the room and user objects and passes them down. It
 * keeps no state of its own, and every click goes straight to a lambda from the caller. Layout
 * branches on SRThemeOld.isLandscape both in the screen and in the conditions section. In
 * landscape the tiles and the conditions sit side by side. In portrait the conditions are stacked
 * above the tiles, under a second divider.
 */
package app.room.gift

import jallatec.JallaTecButtonBackgroundColor
import jallatec.levelIcon
import jallatec.nextLevelButtonColors
import jallatec.boostButtonColors
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import compose.components.AutoSizeText
import compose.components.BottomSheetContentWithCloseButton
import compose.components.CircleAvatarImage
import compose.components.Divider
import compose.components.HelpTextButton
import compose.components.RoundedButton
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUser
import app.theme.SRThemeOld

/**
 * Square tile with a centered icon and a label. aspectRatio(1f) makes the height follow whatever
 * width the caller assigns, so in bottomButtonsSection each tile's size comes from its row weight.
 */
@Composable
fun bottomButton(
    onClick: () -> Unit,
    text: String,
    iconRes: Int,
    modifier: Modifier = Modifier
) {
    ConstraintLayout(
        modifier = modifier
            .aspectRatio(1f)
            .background(JallaTecButtonBackgroundColor, RoundedCornerShape(5.dp))
            .clickable(onClick = onClick)
    ) {
        val (icon, label) = createRefs()
        // fillMaxSize(0.3f) sizes the icon to 30 percent of the tile in each direction, for
        // example 30 by 30 dp in a 100 dp tile. TopConstraintBlock then centers it in the tile.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(0.3f)
                .constrainAs(icon, TopConstraintBlock),
            contentScale = ContentScale.Fit
        )
        // The label spans the full tile width with centered text, and AvatarConstraintBlock gives
        // it horizontal constraints only.
        AutoSizeText(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(label, AvatarConstraintBlock),
            textAlign = TextAlign.Center,
            style = SRThemeOld.typography.labelSmall.copy(color = SRThemeOld.colors.textPrimary)
        )
    }
}

/**
 * Two equal tiles with a spacer between them. The weights 1, 0.2 and 1 give each tile 1/2.2 of the
 * row, so a 220 dp row yields two 100 dp tiles and a 20 dp gap.
 */
@Composable
private fun bottomButtonsSection(
    onEditProfileClicked: () -> Unit,
    onChangeAvatarClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(modifier = modifier) {
        bottomButton(
            onClick = onEditProfileClicked,
            text = stringResource(id = R.string.L_EDIT_PROFILE),
            iconRes = R.drawable.btn_profile,
            modifier = Modifier.weight(1f)
        )
        Spacer(Modifier.weight(0.2f))
        bottomButton(
            onClick = onChangeAvatarClicked,
            text = stringResource(id = R.string.L_CHANGE_AVATAR),
            iconRes = R.drawable.avatar_icon,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * Shows the level-up title, the next-level button, an optional boost button and the help link. The
 * caller's modifier goes to the outer Column in both orientations.
 */
@Composable
private fun nextFanLevelConditionsSection(
    onNextConditionClicked: () -> Unit,
    showBoostCondition: Boolean,
    onBoostConditionClicked: () -> Unit,
    onHelpClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Landscape stacks everything vertically with the help link last. In this orientation
    // selfMenuScreen gives the section only the 0.45-weighted share of its row.
    if (SRThemeOld.isLandscape) {
        Column(modifier = modifier) {
            Text(
                text = stringResource(id = R.string.L_FANS_LEVEL_CLEAR),
                style = SRThemeOld.typography.titleMedium.copy(
                    color = SRThemeOld.colors.textPrimary,
                    fontWeight = FontWeight.Bold
                )
            )
            Spacer(modifier = Modifier.height(8.dp))
            RoundedButton(
                onClick = onNextConditionClicked,
                modifier = Modifier
                    .widthIn(max = 200.dp)
                    .fillMaxWidth(),
                text = stringResource(id = R.string.L_FANS_NEXT_LEVEL),
                textStyle = SRThemeOld.typography.bodyMedium.copy(
                    color = SRThemeOld.colors.textPrimary,
                    fontWeight = FontWeight.Bold
                ),
                colors = nextLevelButtonColors(),
                cornerRadius = 4.dp
            )
            // When showBoostCondition is false, both the boost button and its 8 dp spacer are left
            // out, so no empty gap appears above the help link's 18 dp spacer.
            if (showBoostCondition) {
            Spacer(modifier = Modifier.height(8.dp))
            RoundedButton(
                onClick = onBoostConditionClicked,
                modifier = Modifier
                    .widthIn(max = 200.dp)
                    .fillMaxWidth(),
                text = stringResource(id = R.string.L_FANS_PAID_GIFT),
                textStyle = SRThemeOld.typography.bodyMedium.copy(
                    color = SRThemeOld.colors.textPrimary,
                    fontWeight = FontWeight.Bold
                ),
                colors = boostButtonColors(),
                cornerRadius = 4.dp
            )
            }
            Spacer(modifier = Modifier.height(18.dp))
            HelpTextButton(
                text = stringResource(id = R.string.L_ASK_FANS_LEVEL),
                onClick = onHelpClicked,
                textStyle = SRThemeOld.typography.bodySmall.copy(color = SRThemeOld.colors.textPrimary),
                iconTint = SRThemeOld.colors.accent,
                backgroundColor = Color.Transparent
            )
        }
    } else {
        // Portrait puts the title and the help link at opposite ends of one row, then places the
        // condition buttons side by side below.
        Column(modifier = modifier) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.L_FANS_LEVEL_CLEAR),
                    style = SRThemeOld.typography.titleLarge.copy(
                        color = SRThemeOld.colors.textPrimary,
                        fontWeight = FontWeight.Bold
                    )
                )
                HelpTextButton(
                    text = stringResource(id = R.string.L_ASK_FANS_LEVEL),
                    onClick = onHelpClicked,
                    textStyle = SRThemeOld.typography.bodySmall.copy(color = SRThemeOld.colors.textPrimary),
                    iconTint = SRThemeOld.colors.accent,
                    backgroundColor = Color.Transparent
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // Both buttons request weight 1 and carry a 200 dp maximum width. Without the
                // boost button, the next-level button is the only weighted child, and the Center
                // arrangement keeps the row centered.
                RoundedButton(
                    onClick = onNextConditionClicked,
                    modifier = Modifier
                        .weight(1f)
                        .widthIn(max = 200.dp),
                    text = stringResource(id = R.string.L_FANS_NEXT_LEVEL),
                    textStyle = SRThemeOld.typography.bodyMedium.copy(
                        color = SRThemeOld.colors.textPrimary,
                        fontWeight = FontWeight.Bold
                    ),
                    colors = nextLevelButtonColors(),
                    contentPadding = PaddingValues(horizontal = 6.dp, vertical = 8.dp),
                    cornerRadius = 4.dp
                )
                // The 8 dp spacer is added only together with the boost button, so a lone
                // next-level button has no trailing gap.
                if (showBoostCondition) {
                Spacer(modifier = Modifier.width(8.dp))
                RoundedButton(
                    onClick = onBoostConditionClicked,
                    modifier = Modifier
                        .weight(1f)
                        .widthIn(max = 200.dp),
                    text = stringResource(id = R.string.L_FANS_PAID_GIFT),
                    textStyle = SRThemeOld.typography.bodyMedium.copy(
                        color = SRThemeOld.colors.textPrimary,
                        fontWeight = FontWeight.Bold
                    ),
                    colors = boostButtonColors(),
                    contentPadding = PaddingValues(horizontal = 4.dp, vertical = 8.dp),
                    cornerRadius = 4.dp
                )
                }
            }
        }
    }
}

/**
 * Header row with three parts: the avatar, then the nickname caption and name, then the level
 * badge with its caption.
 */
@Composable
private fun profileSection(
    name: String,
    avatarId: Int,
    levelImageBaseUrl: String,
    level: Int,
    imageVersion: Int
) {
    Row(
        modifier = Modifier
            .padding(start = 32.dp, top = 12.dp, end = 24.dp, bottom = 12.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        // avatarId is passed as the index into CircleAvatarImage, with a white border and no
        // background fill.
        CircleAvatarImage(
            index = avatarId,
            borderColor = Color.White,
            backgroundColor = Color.Transparent
        )
        // weight(1f) gives the name column whatever width the avatar and the level column leave,
        // because Row measures unweighted children first. A long name therefore cannot push the
        // level badge out of the row.
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Text(
                text = stringResource(id = R.string.L_NICKNAME),
                style = SRThemeOld.typography.bodyMedium.copy(
                    color = SRThemeOld.colors.textPrimary,
                    fontWeight = FontWeight.Normal
                )
            )
            Text(
                text = name,
                style = SRThemeOld.typography.titleLarge.copy(
                    color = SRThemeOld.colors.textPrimary,
                    fontWeight = FontWeight.Bold
                )
            )
        }
        // wrapContentWidth lets the badge column take only the width its icon and caption need,
        // which leaves the rest to the weighted name column.
        Column(
            modifier = Modifier.wrapContentWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The room's imageVersion is passed to levelIcon as its type argument, together with
            // the room's base URL and the user's level.
            levelIcon(baseUrl = levelImageBaseUrl, level = level, type = imageVersion)
            Text(
                text = stringResource(id = R.string.L_FANS_LEVEL),
                style = SRThemeOld.typography.bodyMedium.copy(color = SRThemeOld.colors.textPrimary)
            )
        }
    }
}

/**
 * Entry point for the sheet. The room supplies the level image base URL and the image version, and
 * the user supplies the name, avatar id and level. The eight lambdas are forwarded unchanged to
 * the sections that own the matching controls.
 */
@Composable
fun selfMenuScreen(
    jallaTecRoom: JallaTecRoom,
    jallaTecUser: JallaTecUser,
    showBoostCondition: Boolean,
    onNextConditionClicked: () -> Unit,
    onBoostConditionClicked: () -> Unit,
    onHelpClicked: () -> Unit,
    onEditProfileClicked: () -> Unit,
    onChangeAvatarClicked: () -> Unit,
    onClickClose: () -> Unit
) {
    // Landscape adds 96 dp of horizontal padding on each side, which narrows the sheet.
    // navigationBarsPadding keeps the content clear of the system navigation bar. The arguments
    // after the modifier are passed by position.
    BottomSheetContentWithCloseButton(
        Modifier
            .padding(horizontal = if (SRThemeOld.isLandscape) 96.dp else 0.dp)
            .navigationBarsPadding(),
        Color.Transparent,
        onClickClose,
        false
    ) {
        Column(modifier = Modifier) {
            profileSection(
                name = jallaTecUser.userName,
                avatarId = jallaTecUser.avatarId,
                levelImageBaseUrl = jallaTecRoom.levelImageBaseUrl,
                level = jallaTecUser.level,
                imageVersion = jallaTecRoom.imageVersion
            )
            Divider()
            if (SRThemeOld.isLandscape) {
                // Settings buttons and level-up conditions side by side
                Row(
                    modifier = Modifier.padding(vertical = 18.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weights 0.55 and 0.45 split the row before each side's own padding applies.
                    // For example, a 400 dp row gives outer widths of 220 dp and 180 dp. The tiles
                    // then lose 48 dp of that to padding, and the conditions lose 16 dp.
                    bottomButtonsSection(
                        onEditProfileClicked,
                        onChangeAvatarClicked,
                        Modifier
                            .weight(0.55f)
                            .padding(horizontal = 24.dp)
                    )
                    // The conditions section is vertically centered against the taller or shorter
                    // tile row by the Row's CenterVertically alignment.
                    nextFanLevelConditionsSection(
                        onNextConditionClicked, showBoostCondition,
                        onBoostConditionClicked, onHelpClicked,
                        modifier = Modifier
                            .weight(0.45f)
                            .padding(horizontal = 8.dp)
                    )
                }
            } else {
                // In portrait the conditions take the full sheet width with 12 dp side padding and
                // 24 dp above and below.
                nextFanLevelConditionsSection(
                    onNextConditionClicked, showBoostCondition,
                    onBoostConditionClicked, onHelpClicked,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 24.dp)
                )
                Divider()
                // With 36 dp padding on every side, each tile's width, and therefore its height,
                // is (sheet width minus 72 dp) divided by 2.2.
                bottomButtonsSection(
                    onEditProfileClicked,
                    onChangeAvatarClicked,
                    Modifier.padding(horizontal = 36.dp, vertical = 36.dp)
                )
            }
        }
    }
}
