/*
 * Lays out the avatar side of a user profile: a swipeable pair of images with tappable dots, the
 * output of levelIcon, and an optional class badge on a gradient. UserProfileAvatarSide passes the
 * profile and avatar image URLs from the UiModel to PagerImages, which owns the pager state. Each
 * PagerIndicator only draws a dot and reports taps, and PagerImages turns a tap into an animated
 * scroll. The highlighted dot follows the pager's current page, so both swipes and taps move it.
 */
package app.userprofile

import android.graphics.Color
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.room.viewmodel.UserProfileViewModel.UiModel
import app.theme.AppColors
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import jallatec.levelIcon
import app.theme.SRTheme

@Composable
fun PagerImages(images: List<String> = emptyList()) {
    // The page count is read from images.size, so an empty list gives a pager with no pages and a
    // row with no dots.
    val pagerState = rememberPagerState(pageCount = { images.size })
    // Keying remember on currentPage recreates this state with the new page each time the page
    // changes, which keeps the highlighted dot in step with swipes.
    val pagerIndex by remember(pagerState.currentPage) { mutableIntStateOf(pagerState.currentPage) }
    // animateScrollToPage suspends, so taps need a coroutine scope tied to this composition.
    val coroutineScope = rememberCoroutineScope()
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HorizontalPager(
            modifier = Modifier.fillMaxWidth(),
            state = pagerState,
            pageContent = {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    AsyncImage(
                        modifier = Modifier
                            .size(90.dp),
                        model = images[it],
                        contentDescription = null,
                    )
                }
            }
        )
        Spacer(modifier = Modifier.height(30.dp))
        Row(
        modifier = Modifier.wrapContentSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)){
            // One dot per image in list order, so a dot's index equals its page index.
            images.forEachIndexed { index, _ ->
                val selected = pagerIndex == index
                PagerIndicator(
                    onClick = {
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(index)
                        }
                    },
                    selected = selected,
                )
            }
        }
    }

}

/**
 * Draws a filled circle whose radius is half of size, so the dot fills its square canvas and the
 * tap target is exactly the dot. With the default 4.dp, the radius is 2.dp in pixels.
 */
@Composable
fun PagerIndicator(
    selected: Boolean,
    selectedColor: ComposeColor = SRTheme.colors.primary.default,
    unselectedColor: ComposeColor = SRTheme.colors.primary.default.copy(alpha = 0.2f),
    size: Dp = 4.dp,
    onClick: () -> Unit,
) {
    Canvas(
        modifier = Modifier
            .size(size)
            .clickable(onClick = onClick)
    ) {
        drawCircle(
            color = if (selected) selectedColor else unselectedColor,
            radius = size.toPx() / 2,
            center = center,
        )
    }
}

@Composable
fun UserProfileAvatarSide(
    modifier: Modifier = Modifier,
    uiModel: UiModel
) {
    // The height bounds of 280 to 300 dp come before the caller's modifier, so that modifier works
    // inside them.
    Column(
        modifier = Modifier
            .sizeIn(minHeight = 280.dp, maxHeight = 300.dp)
            .then(modifier),
    ) {
        Spacer(modifier = Modifier.height(30.dp))
        // The profile image becomes page 0 and the avatar image becomes page 1.
        PagerImages(listOf(uiModel.profileImage, uiModel.avatarImage))
        Spacer(modifier = Modifier.height(35.dp))
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            levelIcon(uiModel.jallaTecLevelIconBaseUrl,
                uiModel.jallaTecLevel, uiModel.jallaTecLevelIconImageVersion)
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The badge appears only for a positive class level. At zero or below, only the
        // surrounding spacers remain.
        if (uiModel.classLevel > 0)
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // Falls back to the default colours when the colours are missing or can't be parsed
                val background = if (uiModel.classLevelBackgroundStartColor.isNotEmpty() &&
                    uiModel.classLevelBackgroundEndColor.isNotEmpty()) {
                    // Color.parseColor throws IllegalArgumentException for a colour string it
                    // can't read. Both colours must parse, or neither is used.
                    try {
                        Brush.horizontalGradient(
                            listOf(
                                ComposeColor(Color.parseColor(uiModel.classLevelBackgroundStartColor)),
                                ComposeColor(Color.parseColor(uiModel.classLevelBackgroundEndColor)),
                            )
                        )
                    } catch (e: IllegalArgumentException) {
                        // Two equal colours make the gradient a flat fill.
                        Brush.horizontalGradient(listOf(AppColors.Fallback, AppColors.Fallback))
                    }
                } else {
                    Brush.horizontalGradient(listOf(AppColors.Fallback, AppColors.Fallback))
                }
                Row(
                    modifier = Modifier
                        .background(background, RoundedCornerShape(12.dp))
                        .height(24.dp)
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An empty image URL drops only the icon. The label is still drawn.
                    if (uiModel.classLevelImageUrl.isNotEmpty()) AsyncImage(
                        modifier = Modifier.size(16.dp),
                        model = uiModel.classLevelImageUrl,
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                    )
                    // For example, a classLevel of 3 reads "Class 3".
                    Text(
                        text = "Class ${uiModel.classLevel}",
                        color = ComposeColor.White,
                        maxLines = 1,
                        style = SRTheme.typography.body.copy(fontWeight = FontWeight.Bold)
                    )
                }
            }
        Spacer(modifier = Modifier.height(10.dp))
    }
}
