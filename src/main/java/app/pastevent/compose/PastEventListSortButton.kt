/*
 * Shows the current past-event sort order as a button; tapping it opens a full-screen dialog
 * listing DEFAULT, NEW and OLD as radio options. The only local state is whether the menu is open.
 * Choosing an option closes the menu first and then reports the chosen SortType to
 * onSortTypeChange. Cancelling or tapping the scrim only closes the menu. The caller owns the sort
 * value and must pass the new value back as currentSortType for the label and the radio selection
 * to change.
 */
package app.pastevent.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.api.SortType
import compose.components.DialogLayout
import compose.components.DialogContentRadioList
import compose.components.DialogContentRadioListItem
import app.theme.SRTheme
import app.util3.DeviceUtils
import jp.obtarel.showroom.R
import app.timeline.order.getOrderLabel

@Composable
fun PastEventListSortButton(
    modifier: Modifier = Modifier,
    currentSortType: SortType,
    onSortTypeChange: (SortType) -> Unit = {},
) {
    val context = LocalContext.current
    // The menu flag is kept only with remember, so it is tied to this composition; the dialog
    // below exists only while it is true.
    var isMenuExpanded by remember { mutableStateOf(false) }
    // Aligning the wrapped content to TopStart keeps the button at its natural size in the
    // top-left corner when the caller gives a larger modifier size.
    Box(
        modifier = modifier.wrapContentSize(Alignment.TopStart),
    ) {
        // The border is applied after clip and background so it is drawn over the fill along the
        // same 6dp rounded outline.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(SRTheme.colors.background.button.fill.primary)
                .clickable {
                    isMenuExpanded = true
                }
                .border(
                    1.dp,
                    SRTheme.colors.text.primary.copy(alpha = 0.4f),
                    RoundedCornerShape(6.dp)
                )
                .padding(start = 8.dp, end = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label is built from currentSortType each time it is composed, so it follows the
            // caller's value rather than any local copy.
            Text(
                text = currentSortType.getOrderLabel(context),
                style = SRTheme.typography.small.copy(
                    fontWeight = FontWeight.Bold,
                    lineHeight = 10.sp,
                ),
            )
            Image(
                painter = painterResource(R.drawable.ic_hamburger_menu),
                // should not read out content description
                contentDescription = "",
            )
        }
        if (isMenuExpanded) {
            // Turning off the platform default width and window decor fitting lets the dialog
            // content fill the whole screen, system bar areas included, so the full-size scrim
            // below covers everything.
            Dialog(
                onDismissRequest = { isMenuExpanded = false },
                properties = DialogProperties(
                    usePlatformDefaultWidth = false,
                    decorFitsSystemWindows = false,
                ),
            ) {
                // The scrim is transparent when DeviceUtils.isDialogScrimDisabled() returns true;
                // otherwise it is black at 30% alpha.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            if (DeviceUtils.isDialogScrimDisabled()) Color.Transparent
                            else Color.Black.copy(alpha = 0.3f)
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // Tapping outside the menu closes it without a ripple
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) {
                                // This catch-all box is composed before DialogLayout, so the menu
                                // draws on top of it and receives its own taps; only taps outside
                                // the menu reach this box and close it.
                                isMenuExpanded = false
                            }
                    )
                    DialogLayout(
                        modifier = Modifier.padding(4.dp),
                    ) {
                        // Each item clears the flag before calling onSortTypeChange. Picking the
                        // option that is already selected still fires the callback with the same
                        // value, for example NEW again when currentSortType is NEW. The cancel
                        // action closes the menu without calling the callback.
                        DialogContentRadioList(
                            title = stringResource(id = R.string.L_PAST_EVENT_LIST_SORT_TITLE),
                            items = listOf(
                                DialogContentRadioListItem(
                                    text = SortType.DEFAULT.getOrderLabel(context),
                                    isSelected = currentSortType == SortType.DEFAULT,
                                    onClick = {
                                        isMenuExpanded = false
                                        onSortTypeChange(SortType.DEFAULT)
                                    }
                                ),
                                DialogContentRadioListItem(
                                    text = SortType.NEW.getOrderLabel(context),
                                    isSelected = currentSortType == SortType.NEW,
                                    onClick = {
                                        isMenuExpanded = false
                                        onSortTypeChange(SortType.NEW)
                                    }
                                ),
                                DialogContentRadioListItem(
                                    text = SortType.OLD.getOrderLabel(context),
                                    isSelected = currentSortType == SortType.OLD,
                                    onClick = {
                                        isMenuExpanded = false
                                        onSortTypeChange(SortType.OLD)
                                    }
                                ),
                            ),
                            onCancelClick = { isMenuExpanded = false }
                        )
                    }
                }
            }
        }
    }
}
