/*
 * Shows a makeup effect picker: a progress indicator, an ErrorContent view, or a header bar above
 * a horizontally scrolling row of items, depending on BeautyListState. In the loaded state, the
 * row lists the selected group's properties, or the top-level list when no group is selected. Each
 * item resolves its name and icon from resource names at runtime and is marked selected when it
 * equals lastBeautyPropertySelected. The slider value is held locally and reported upward: every
 * drag step and reset through onSliderProgress, and the end of a drag through onSliderFinish.
 * Touches on the row are reported through onListDragStart and onListDragEnd without being
 * consumed.
 */
package makeup

import android.view.MotionEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.beauty.effects.BeautyListState
import app.beauty.effects.EffectUiState
import error.ErrorContent
import app.filter.FilterListItem
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyItem
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyProperty
import app.slider.BubbleSlider
import theme.Color03
import theme.ResetButtonColor
import theme.ScreenSize

/**
 * Stateless toward the caller apart from the local slider value and scroll state; every selection,
 * drag and back action leaves through the callbacks.
 */
@Composable
fun MakeupListScreen(
    modifier: Modifier = Modifier, uiState: EffectUiState,
    uiStateMakeUp: BeautyListState,
    onListDragStart: () -> Unit, onListDragEnd: () -> Unit,
    onClickElement: (XmagicBeautyItem) -> Unit,
    onSliderFinish: (Float, XmagicBeautyProperty) -> Unit,
    onSliderProgress: (Float, XmagicBeautyProperty) -> Unit,
    onBackPressed: () -> Unit,
    isDotVisible: (XmagicBeautyItem) -> Boolean,
) {

    val isLandscape = ScreenSize.isLandscape()
    // Created above the when, so the scroll position is remembered across recompositions and kept
    // while the list state switches branches.
    val lazyRowState = rememberLazyListState()
    // Keyed on lastEffectIntensity, so a new intensity from uiState replaces the local value,
    // while drags in between only move the local value. Example: intensity 40, drag to 55 gives
    // sliderState 55; if uiState then reports 55, the state is recreated at 55.
    var sliderState by remember(uiState.lastEffectIntensity) { mutableStateOf(uiState.lastEffectIntensity) }

    when (uiStateMakeUp) {
        is BeautyListState.Idle -> {
            Box(
                modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = Color03,
                    strokeWidth = 4.dp,
                )
            }
        }

        is BeautyListState.Loading -> ErrorContent({})

        is BeautyListState.Success -> {
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .then(modifier),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both branches end with a height of 48dp. In landscape the bar is 600dp wide and
                // centred; in portrait it spans the width.
                Box(
                    modifier = if (isLandscape) {
                        Modifier
                            .wrapContentWidth(Alignment.CenterHorizontally)
                            .width(600.dp)
                            .height(48.dp)
                    } else {
                        Modifier.fillMaxWidth()
                    }.height(48.dp)
                ) {
                    Row {
                        // The 42dp box stays even when the back button is hidden, so the slider
                        // starts at the same x position inside and outside a group.
                        Box(
                            modifier = Modifier.width(42.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The back button appears only while a group is open, which is when
                            // the row shows that group's properties instead of the top-level list.
                            if (uiState.lastBeautyGroupSelected != null) {
                                IconButton(
                                    onClick = onBackPressed,
                                    modifier = Modifier
                                ) {
                                    Icon(
                                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                        contentDescription = null
                                    )
                                }
                            }
                        }

                        // The slider appears only while a property is selected. Its range comes
                        // from that property, e.g. minValue 0 and maxValue 100 give 0f..100f.
                        if (uiState.lastBeautyPropertySelected != null) {
                            BeautyListSlider(
                                value = sliderState,
                                onValueChange = { sliderValue ->
                                    sliderState = sliderValue
                                    onSliderProgress(sliderState, uiState.lastBeautyPropertySelected)
                                },
                                onValueChangeFinished = {
                                    onSliderFinish(sliderState, uiState.lastBeautyPropertySelected)
                                },
                                onReset = {
                                    // Restores the slider to the selected item's effect value
                                    sliderState = uiState.lastBeautyPropertySelected.effectValue.toFloat()
                                    onSliderProgress(sliderState, uiState.lastBeautyPropertySelected)
                                },
                                valueRange = uiState.lastBeautyPropertySelected.minValue.toFloat().rangeTo(
                                    uiState.lastBeautyPropertySelected.maxValue.toFloat()
                                )
                            )
                        }
                    }
                }

                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        // Watches the row's touches without consuming them, as motionEventSpy
                        // does; a cancelled touch reaches Compose with no MotionEvent.
                        .pointerInput(onListDragStart, onListDragEnd) {
                            // The loop runs for the life of this pointerInput. Because both
                            // callbacks are its keys, passing new lambdas restarts it with the
                            // current ones.
                            awaitPointerEventScope {
                                while (true) {
                                    // The Initial pass sees each event before the items'
                                    // selectable handlers do. Drag start and end therefore fire
                                    // even when the touch ends as an item tap.
                                    val motionEvent = awaitPointerEvent(PointerEventPass.Initial).motionEvent
                                    // Actions not listed, such as ACTION_MOVE or a second finger,
                                    // fall through and are ignored.
                                    when (motionEvent?.actionMasked ?: MotionEvent.ACTION_CANCEL) {
                                        MotionEvent.ACTION_DOWN -> {
                                            // This fires on every first finger down, before it is
                                            // known whether the touch becomes a scroll or a tap.
                                            onListDragStart()
                                        }

                                        // Lifting the finger, or a cancelled touch, ends the drag.
                                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                            onListDragEnd()
                                        }
                                    }
                                }
                            }
                        },
                    state = lazyRowState,
                    contentPadding = PaddingValues(
                        if (isLandscape) 0.dp else 15.dp
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A selected group wins over the top-level list. With a group of three
                    // properties open, the row shows those three items whatever beautyList holds.
                    val itemList =
                        uiState.lastBeautyGroupSelected?.properties
                            ?: uiStateMakeUp.beautyList.items
                    // No key is given, so items are tracked by position, and the index is not
                    // used.
                    itemsIndexed(itemList) { _, item ->
                        BeautyListScreenItem(
                            uiState = uiState,
                            item = item,
                            onClickElement = onClickElement,
                            isDotVisible = isDotVisible
                        )
                    }
                }
            }
        }
    }

}

/**
 * Controlled slider: it draws the value it is given and reports changes, so the caller must store
 * onValueChange results for the thumb to move.
 */
@Composable
fun BeautyListSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit,
    onReset: () -> Unit,
    valueRange: ClosedFloatingPointRange<Float>
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(10.dp),
    ) {

        // weight(1f) gives the slider all the width left after the padding and the reset button.
        BubbleSlider(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp)
                .weight(1f),
            valueRange = valueRange,
            onValueChangeFinished = onValueChangeFinished
        )

        // The button only invokes onReset; the value to restore is chosen by the caller.
        Button(
            onClick = onReset,
            modifier = Modifier
                .padding(end = 15.dp)
                .height(30.dp),
            shape = RoundedCornerShape(5.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = ResetButtonColor,
                contentColor = Color.White
            ),
        ) {
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = null
            )
        }
    }
}

/**
 * Selection is not stored here: it is derived from uiState each composition, and clicks go
 * straight to onClickElement.
 */
@Composable
fun BeautyListScreenItem(
    modifier: Modifier = Modifier,
    uiState: EffectUiState,
    item: XmagicBeautyItem,
    onClickElement: (XmagicBeautyItem) -> Unit,
    isDotVisible: (XmagicBeautyItem) -> Boolean,
) {

    val context = LocalContext.current
    // displayName and icon are treated as resource names in this package. getIdentifier returns 0
    // when no such resource exists, which the checks below rely on.
    val stringResId = context.resources.getIdentifier(
        item.displayName, "string", context.packageName
    )

    val iconResId = context.resources.getIdentifier(
        item.icon, "drawable", context.packageName
    )

    // An unresolved name shows as an empty label rather than failing.
    val itemName = if (stringResId > 0) stringResource(id = stringResId) else ""

    // An unresolved icon falls back to ic_preset_off, so every item always has an image.
    val painter = if (iconResId > 0) {
        painterResource(id = iconResId)
    } else painterResource(id = R.drawable.ic_preset_off)
    // Selected means equal to lastBeautyPropertySelected, so at most the items equal to that
    // property are highlighted. selectable supplies the click handling and selected semantics, and
    // isDotVisible drives showDivider.
    FilterListItem(
        modifier = modifier.selectable(selected = uiState.lastBeautyPropertySelected == item, onClick = {
            onClickElement(item)
        }),
        name = itemName,
        icon = painter,
        selected = uiState.lastBeautyPropertySelected == item,
        showDivider = isDotVisible(item),
    )

}
