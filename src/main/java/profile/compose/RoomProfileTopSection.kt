/*
 * Builds the top of a room profile screen with Jetpack Compose from a single RoomProfileUiModel,
 * sending taps out through the lambdas the caller passes in. RoomProfileTopSection arranges
 * everything in a ConstraintLayout. It reserves an image-sized empty area, hangs a small anchor at
 * that area's bottom edge, and positions the profile column, the badge glitter and the follow
 * button relative to it. RoomImageSpacer and RoomProfileImage apply the same width-based aspect
 * rule, so a spacer and an image of equal width get equal height. OnLiveInfo turns the model's
 * start time into a labelled clock string and, in one case, a viewer count pill.
 */
package profile.compose

import android.text.format.DateUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.LiverBadge
import jp.obtarel.showroom.R
import theme.AppTheme
import theme.AppThemeOld
import app.ui.ext.DpConverter
import compose.components.FavoriteMedalsComponent
import compose.components.PrimaryButton
import compose.components.StellaGlitterComponent
import compose.components.colorShadow

/**
 * Top of the room profile, in three layers. The room image area comes first. The profile column is
 * laid directly under it. The follow button, shown where the caller gives a follow, straddles the
 * boundary between them.
 */
@Composable
fun RoomProfileTopSection(
    uiModel: RoomProfileUiModel,
    onRoomClick: () -> Unit,
    onFollowClick: (() -> Unit)?,
    onSeltaNixClick: () -> Unit,
    onJallaTecClick: () -> Unit,
    onMedalListClick: () -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        // Five references are created up front, even when the badge glitter or follow button is
        // skipped, so the constraint ids stay fixed across recompositions.
        val (roomImageRef, onAirImageRef, profileRef, followRoomRef, stellaGlitterRef) = createRefs()
        // Only space is reserved here, and no image is drawn. The height follows the aspect ratio:
        // at 360dp width, a 1.77 ratio gives about 203dp, while a square image gives 360dp.
        RoomImageSpacer(
            isRoomImageSquare = uiModel.isRoomImageSquare,
            modifier = Modifier
                .constrainAs(roomImageRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                },
        )

        // The glitter is composed only when the model reports badges. Its reference otherwise
        // stays unused.
        if (uiModel.hasBadges) {
            StellaGlitterComponent(
                modifier = Modifier
                    .constrainAs(stellaGlitterRef) {
                        start.linkTo(parent.start)
                        // Sits directly above the follow button (whose top is the anchor's), at the
                        // parent's start edge. The 20dp padding keeps it off both edges.
                        bottom.linkTo(onAirImageRef.top)
                    }
                    .padding(20.dp),
                badges = uiModel.badgeList,
                badgeSize = 50.dp,
            )
        }

        // Anchor at the bottom of the room image for the follow button
        Spacer(
            modifier = Modifier
                .size(8.dp)
                .constrainAs(onAirImageRef) {
                    // The anchor is 8dp square, centred horizontally on the image area with its
                    // bottom on the image's bottom. Its top therefore lies 8dp above the
                    // image/profile boundary, and the follow button hangs from that line across
                    // the boundary.
                    start.linkTo(roomImageRef.start)
                    end.linkTo(roomImageRef.end)
                    bottom.linkTo(roomImageRef.bottom)
                },
        )
        // The column starts exactly at the image area's bottom. The 100dp minimum height keeps it
        // from collapsing when the optional rows below are all absent.
        Column(
            modifier = Modifier
                .constrainAs(profileRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(roomImageRef.bottom)
                }
                .fillMaxWidth()
                .defaultMinSize(minHeight = 100.dp)
                .colorShadow(
                    paintColor = AppThemeOld.colors.shadow,
                    shadowRadius = 30.dp,
                    addRect = Rect(-100.0f, 0.0f, 100.0f, 0.0f),
                ),
            verticalArrangement = Arrangement.Top,
        ) {
            // A profile shown inside the room itself gets no click handling. Elsewhere the whole
            // name row opens the room through onRoomClick.
            val roomNameRowModifier = if (uiModel.isDisplayedOnRoom) {
                Modifier
            } else {
                Modifier.clickable { onRoomClick() }
            }
            Row(
                modifier = roomNameRowModifier,
            ) {
                // The fixed 220dp width includes the 16dp start padding, leaving 204dp for the
                // name whatever the screen width. Longer names wrap to at most three lines.
                Text(
                    text = uiModel.roomName,
                    modifier = Modifier
                        .width(220.dp)
                        .padding(start = 16.dp)
                        .align(Alignment.CenterVertically),
                    maxLines = 3,
                    style = AppThemeOld.typography.title.copy(fontWeight = FontWeight.Bold),
                )
                if (!uiModel.isDisplayedOnRoom) {
                    // The arrow appears only in the clickable case. It calls the same onRoomClick
                    // as the row.
                    IconButton(
                        onClick = onRoomClick,
                        modifier = roomNameRowModifier,
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_arrow),
                            contentDescription = uiModel.roomName,
                            modifier = Modifier
                                .size(18.dp)
                                .align(Alignment.CenterVertically),
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(5.dp))

            Row(
                modifier = Modifier.padding(start = 16.dp),
            ) {
                // The when covers every LiverBadge value. NONE maps to null, which drops both the
                // icon and the 10dp gap after it.
                val badgeIconId = when (uiModel.liverBadge) {
                    LiverBadge.OFFICIAL -> R.drawable.ic_official
                    LiverBadge.SALON -> R.drawable.ic_salon
                    LiverBadge.NONE -> null
                }
                if (badgeIconId != null) {
                    Image(
                        painter = painterResource(badgeIconId),
                        contentDescription = stringResource(id = R.string.L_OFFICIAL),
                        modifier = Modifier
                            .size(16.dp)
                            .align(Alignment.CenterVertically),
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                }
                // An empty description leaves out the text, including its "＃" prefix.
                if (uiModel.roomDescription.isNotEmpty()) {
                    Text(
                        text = "＃" + uiModel.roomDescription,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppThemeOld.typography.body,
                    )
                }
                if (uiModel.hasMedals) {
                    // The 10dp gap is added only when a description precedes the medals, so medals
                    // shown alone start right at the 16dp padding.
                    if (uiModel.roomDescription.isNotEmpty()) {
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                    FavoriteMedalsComponent(
                        medals = uiModel.medalList,
                        onMedalListClick = onMedalListClick,
                    )
                }
            }
            // These two spacers together give 20dp between the badge/description row and the
            // optional sections.
            Spacer(modifier = Modifier.height(10.dp))
            Spacer(modifier = Modifier.height(10.dp))
            // The `!!` below relies on the non-null check made in this same condition.
            if (uiModel.isShowSeltaNix && uiModel.jallaTecModel != null) {
                // Shown only when isShowSeltaNix is true and jallaTecModel is present. This flag is
                // separate from showSeltaNix, which gates the button below.
                RoomProfileJallaTecSection(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = 10.dp),
                    jallaTecModel = uiModel.jallaTecModel!!,
                    onClick = onJallaTecClick,
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            if (uiModel.isShowSeltaNix) {
                PrimaryButton(
                    onClick = onSeltaNixClick,
                    modifier = Modifier
                        .defaultMinSize(minHeight = 48.dp)
                        .align(Alignment.CenterHorizontally),
                    text = stringResource(id = R.string.L_VIEW_FAN_ROOM),
                    textStyle = AppTheme.typography.button.copy(
                        color = AppTheme.colors.text.primary,
                        fontWeight = FontWeight.Bold,
                    ),
                    contentPadding = PaddingValues(horizontal = 19.dp),
                )
            }
            // The start time acts as a flag: zero or a negative value hides the live information
            // and the 20dp gap above it.
            if (uiModel.currentLiveStartedAt > 0L) {
                Spacer(modifier = Modifier.height(20.dp))
                OnLiveInfo(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    uiModel = uiModel,
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
        }
        // A null onFollowClick omits the follow button entirely. Its top links to the anchor's
        // top, and its end sits 10dp in from the image area's right edge.
        if (onFollowClick != null) FloatingActionButton(
            onClick = onFollowClick,
            modifier = Modifier.constrainAs(followRoomRef) {
                top.linkTo(onAirImageRef.top)
                end.linkTo(roomImageRef.end, margin = 10.dp)
            },
            backgroundColor = AppThemeOld.colors.onAccent,
        ) {
            // The icon changes with isFollowed, but the content description stays the same in both
            // states.
            Image(
                painter = painterResource(
                    if (uiModel.isFollowed) {
                        R.drawable.ic_room_profile_follow_on
                    } else {
                        R.drawable.ic_room_profile_follow_off
                    },
                ),
                contentDescription = stringResource(id = R.string.L_DO_FOLLOW),
                modifier = Modifier
                    .size(26.dp),
            )
        }
    }
}

/**
 * Provides the layout height of a room image without drawing one. It uses 1.0 for square images
 * and 1.77 otherwise. The caller's modifier is appended after the sizing modifiers, so constraints
 * such as constrainAs only position the spacer and do not replace its width or aspect ratio.
 */
@Composable
fun RoomImageSpacer(
    modifier: Modifier = Modifier,
    isRoomImageSquare: Boolean,
) {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(if (isRoomImageSquare) 1.0f else 1.77f)
            .then(modifier),
    )
}

@Composable
private fun OnLiveInfo(
    modifier: Modifier = Modifier,
    uiModel: RoomProfileUiModel,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val context = LocalContext.current
        // currentLiveStartedAt is treated as seconds and multiplied by 1000 to get the
        // milliseconds DateUtils expects; for example, 90 becomes 90000. The product is a Long,
        // matching the formatter's parameter. During a live only the time is shown, and an
        // upcoming live also shows a numeric date.
        val onairStartedAtWithFormat = DateUtils.formatDateTime(
            context,
            uiModel.currentLiveStartedAt * 1000,
            if (uiModel.isOnLive) {
                DateUtils.FORMAT_SHOW_TIME
            } else {
                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NUMERIC_DATE
            },
        )
        // The formatted time is passed as the format argument. The label resource is chosen by the
        // same isOnLive flag as the format.
        val labelText =
            stringResource(
                id = if (uiModel.isOnLive) {
                    R.string.L_BROADCASTING_TIME_X
                } else {
                    R.string.L_UPCOMING_LIVE_TIME_X
                },
                onairStartedAtWithFormat,
            )
        Text(
            text = labelText,
            color = AppThemeOld.colors.accent,
            fontWeight = FontWeight.Bold,
            style = AppThemeOld.typography.body,
        )
        // This 12dp gap is added even when no viewer pill follows.
        Spacer(modifier = Modifier.width(12.dp))
        // The viewer pill is shown only while live and only for rooms that are not premium.
        if (uiModel.isOnLive && !uiModel.isPremiumRoom) {
            Row(
                modifier = Modifier
                    .background(
                        color = AppThemeOld.colors.accent,
                        shape = RoundedCornerShape(50.dp),
                    )
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_star_fill),
                    contentDescription = null,
                    modifier = Modifier.size(10.dp),
                    colorFilter = ColorFilter.tint(AppThemeOld.colors.onAccent),
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The pill shows whatever formatCount returns for viewerCount, not the raw number.
                val numberStr = DpConverter.formatCount(uiModel.viewerCount)
                Text(
                    text = numberStr,
                    color = AppThemeOld.colors.onAccent,
                    fontWeight = FontWeight.Bold,
                    style = AppThemeOld.typography.caption,
                )
            }
        }
    }
}

/**
 * Loads the room image from a URL or other Coil data source with Coil. The request asks for a
 * 200-pixel size, and ContentScale.Crop then fills the full-width box, whose ratio matches
 * RoomImageSpacer, cutting off any overflow.
 */
@Composable
fun RoomProfileImage(
    modifier: Modifier = Modifier,
    image: String,
    isRoomImageSquare: Boolean,
) {
    Image(
        painter = rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current)
                .data(image)
                .size(200)
                .build(),
        ),
        contentDescription = null,
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(if (isRoomImageSquare) 1.0f else 1.77f),
        contentScale = ContentScale.Crop,
    )
}
