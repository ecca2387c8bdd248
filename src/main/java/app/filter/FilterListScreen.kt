/*
 * Shows the filter picker: a white spinner while the filter list is idle, ErrorContent while it is
 * loading, and once loaded, an intensity slider above a horizontal row of filter items. The slider
 * keeps a local value that starts from uiState.lastFilterIntensity and is replaced whenever that
 * field changes. Slider drags go out through onSliderProgress and a release through
 * onSliderFinish. Each item looks up its name and icon by resource name and reports a tap through
 * onClickElement. Touches on the row are reported separately through onListDragStart and
 * onListDragEnd.
 */
package app.filter

import android.view.MotionEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.beauty.effects.EffectUiState
import app.beauty.effects.FilterListState
import androidx.compose.foundation.clickable
import error.ErrorContent
import makeup.BeautyListSlider
import app.theme.AppColor
import app.theme.SRThemeOld
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.XmagicFilterItem

/**
 * The opt-in is needed for PointerEvent.motionEvent, which the row's touch handler reads.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun FilterListScreen(
    modifier: Modifier = Modifier,
    uiState: EffectUiState,
    uiStateFilter: FilterListState,
    onListDragStart: () -> Unit,
    onListDragEnd: () -> Unit,
    onClickElement: (XmagicFilterItem) -> Unit,
    onSliderProgress: (Float, XmagicFilterItem) -> Unit,
    onSliderFinish: (Float, XmagicFilterItem) -> Unit,
    isDotVisible: (XmagicFilterItem) -> Boolean,
) {
    // Orientation sets the slider box width (600dp or full width) and the row padding (0dp or
    // 15dp).
    val isLandscape = SRThemeOld.isLandscape()

    // The row's scroll state is held here, so the scroll position survives recompositions of this
    // screen.
    val listState = rememberLazyListState()

    // Keyed on lastFilterIntensity: if it changes from 30 to 70, the local value resets to 70.
    // Otherwise, drag edits live only in this local state.
    var sliderValue by remember(uiState.lastFilterIntensity) {
        mutableStateOf(uiState.lastFilterIntensity)
    }

    when (uiStateFilter) {
        is FilterListState.Idle -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    color = AppColor.WHITE,
                    strokeWidth = 4.dp,
                )
            }
        }

        is FilterListState.Loading -> {
            ErrorContent({})
        }

        is FilterListState.Success -> {
            // The caller's modifier is chained after wrapContentHeight, so its size constraints
            // are applied after that one.
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .then(modifier),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Both branches end at 48dp tall and the box is drawn even without a slider, so
                // the row below stays at the same vertical offset.
                Box(
                    modifier = (
                        if (isLandscape) {
                            // In landscape the slider area is a 600dp strip centred in the
                            // available width.
                            Modifier
                                .wrapContentWidth(Alignment.CenterHorizontally)
                                .width(600.dp)
                                .height(48.dp)
                        } else {
                            Modifier.fillMaxWidth()
                        }
                        ).height(48.dp)
                ) {
                    // The slider appears only when a filter is selected and its resourceUri is not
                    // the empty string.
                    if (uiState.lastFilterSelected != null && uiState.lastFilterSelected.resourceUri != "") {
                        // onValueChange stores the new position before reporting it, so
                        // onSliderProgress gets the new value. onSliderFinish sends whatever local
                        // value the last drag left. Values run from 0 to 100.
                        BeautyListSlider(
                            value = sliderValue,
                            onValueChange = {
                                sliderValue = it
                                onSliderProgress(sliderValue, uiState.lastFilterSelected)
                            },
                            onValueChangeFinished = {
                                onSliderFinish(sliderValue, uiState.lastFilterSelected)
                            },
                            // restores the selected filter's own effect value
                            onReset = {
                                sliderValue = uiState.lastFilterSelected.effectValue.toFloat()
                                onSliderProgress(sliderValue, uiState.lastFilterSelected)
                            },
                            valueRange = 0f..100f,
                        )
                    }
                }
                // The pointerInput keys are both callbacks, so the touch handler restarts with
                // fresh lambdas when either one changes.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .pointerInput(onListDragStart, onListDragEnd) {
                            // This only observes events and consumes none, so the row still
                            // scrolls while these callbacks report touch down and up; a cancelled
                            // touch reaches Compose with no MotionEvent.
                            awaitPointerEventScope {
                                // The loop runs until the pointerInput coroutine is cancelled,
                                // which happens when the keys change or the row leaves
                                // composition.
                                while (true) {
                                    // The Initial pass sees each event before the row's own scroll
                                    // handling does.
                                    val event = awaitPointerEvent(PointerEventPass.Initial).motionEvent
                                    // A missing motionEvent counts as a cancel. Moves and
                                    // secondary-pointer actions match no branch and are ignored.
                                    when (event?.actionMasked ?: MotionEvent.ACTION_CANCEL) {
                                        MotionEvent.ACTION_DOWN -> onListDragStart()
                                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onListDragEnd()
                                    }
                                }
                            }
                        },
                    state = listState,
                    contentPadding = PaddingValues((if (isLandscape) 0 else 15).dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The index is unused, and items get no explicit key, so they are identified
                    // by position.
                    itemsIndexed(uiStateFilter.filterList) { _, item ->
                        FilterListScreenItem(
                            uiState = uiState,
                            item = item,
                            onClickElement = onClickElement,
                            isDotVisible = isDotVisible,
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun FilterListScreenItem(
    modifier: Modifier = Modifier,
    uiState: EffectUiState,
    item: XmagicFilterItem,
    onClickElement: (XmagicFilterItem) -> Unit,
    isDotVisible: (XmagicFilterItem) -> Boolean,
) {
    val context = LocalContext.current
    // getIdentifier returns 0 when no string resource has that name, and displayName is used as
    // that name.
    val rid = context.resources.getIdentifier(item.displayName, "string", context.packageName)

    val iconId = context.resources
        .getIdentifier(item.icon, "drawable", context.packageName)

    // An unknown name gives an empty label instead of a failed lookup.
    val itemName =
        if (rid > 0) stringResource(rid) else ""

    val iconRemote =
    // データが来ているのに drawable が見つからない場合のみ off
        if (iconId > 0) painterResource(iconId) else painterResource(R.drawable.ic_preset_off)

    // Selection uses the equality of XmagicFilterItem against the last selected filter.
    val isSelected = uiState.lastFilterSelected == item

    FilterListItem(
        modifier = Modifier.clickable(enabled = !isSelected) {
            if (uiState.lastFilterSelected != item) {
                onClickElement(item)
            }
        },
        name = itemName,
        icon = iconRemote,
        selected = isSelected,
        showDivider = isDotVisible(item),
    )
}
