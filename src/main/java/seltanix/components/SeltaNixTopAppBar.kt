/*
 * Draws a Material top app bar with three touch targets. The title row shows a one-line,
 * ellipsized title followed by a tinted drop-down arrow, and tapping anywhere in the row calls
 * onDetailClick. The navigation icon calls onBackClick. The action icon opens a dropdown menu
 * whose open state is held locally. Each menu item runs its callback and then closes the menu, and
 * hideOptionalItems cuts the menu down to the share item.
 */
package seltanix.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import jp.obtarel.showroom.R

/**
 * arrowUp only rotates the arrow image, and elevation and backgroundColor pass straight to
 * TopAppBar.
 */
@Composable
fun SeltaNixTopAppBar(
    modifier: Modifier = Modifier,
    title: String = "",
    elevation: Dp = 0.dp,
    backgroundColor: Color = SRThemeOld.colors.background,
    arrowUp: Boolean = false,
    hideOptionalItems: Boolean = false,
    onBackClick: () -> Unit,
    onDetailClick: () -> Unit,
    onShareClick: () -> Unit,
    onBlockClick: () -> Unit,
    onReportClick: () -> Unit,
) {
    // remember keeps the flag across recompositions. It becomes true only through the action icon
    // and goes back to false on dismiss or after any item's callback.
    var isMenuOpen by remember { mutableStateOf(false) }

    // The title row is clickable and is bounded to between 100dp and 260dp wide, so the tap target
    // for onDetailClick grows with the title only up to 260dp.
    TopAppBar(
        title = {
            Row(
                modifier = Modifier
                    .sizeIn(minWidth = 100.dp, maxWidth = 260.dp)
                    .clickable(
                        onClick = onDetailClick
                    ),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight with fill=false lets the text shrink to what remains after the 16dp arrow
                // and the 5dp spacing, at most 260 - 16 - 5 = 239dp. A long title is therefore
                // ellipsized instead of pushing the arrow out of the row.
                Text(
                    modifier = Modifier.weight(weight = 1f, fill = false),
                    text = title,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Rotating by 180 degrees when arrowUp is true flips the same drawable. A null
                // contentDescription leaves the image out of accessibility announcements.
                Image(
                    modifier = Modifier
                        .size(16.dp)
                        .rotate(degrees = if (arrowUp) 180f else 0f),
                    painter = painterResource(id = R.drawable.icn_drop_down),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(SRThemeOld.colors.onBackground)
                )
            }
        },
        modifier = modifier,
        backgroundColor = backgroundColor,
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                SeltaNixTopAppBarComposables.closeIconLambda()
            }
        },
        actions = {
            IconButton(onClick = { isMenuOpen = true }) {
                SeltaNixTopAppBarComposables.homeMenuIconLambda()
            }

            DropdownMenu(
                expanded = isMenuOpen,
                onDismissRequest = { isMenuOpen = false },
                modifier = Modifier.background(SRThemeOld.colors.surface),
            ) {
                // The callback runs before the flag is cleared, so the menu stays composed while
                // the callback executes.
                DropdownMenuItem(
                    onClick = {
                        onShareClick()
                        isMenuOpen = false
                    },
                ) {
                    // The DropdownMenuItem content receiver is passed on, so the lambda draws
                    // inside that item's row scope.
                    SeltaNixTopAppBarComposables.shareMenuItemLambda(this)
                }

                // When hideOptionalItems is true, the block and report items are never composed
                // and only share remains.
                if (!hideOptionalItems) {
                    DropdownMenuItem(
                        onClick = {
                            onBlockClick()
                            isMenuOpen = false
                        },
                    ) {
                        SeltaNixTopAppBarComposables.blockMenuItemLambda(this)
                    }
                    DropdownMenuItem(
                        onClick = {
                            onReportClick()
                            isMenuOpen = false
                        },
                    ) {
                        SeltaNixTopAppBarComposables.reportRoomMenuItemLambda(this)
                    }
                }
            }
        },
        elevation = elevation,
    )
}
