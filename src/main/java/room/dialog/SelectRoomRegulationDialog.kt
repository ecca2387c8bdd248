package room.dialog

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation

/**
 * Shows two viewing-limit rows with a dismiss button and a select button. The select button stays
 * disabled until a row is picked.
 */
@Composable
fun SelectRoomRegulationDialog(
    onDismiss: () -> Unit = { doNothing() },
    onRegulationSelected: (RoomRegulation) -> Unit = { selected -> ignoreRegulation(selected) }
) {
    // Starts at NONE and is kept across recompositions, which keeps the user's pick.
    val selectedState = remember { mutableStateOf(RoomRegulation.NONE) }
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .padding(start = 24.dp, top = 34.dp, end = 25.dp, bottom = 39.dp)
            .fillMaxWidth()
    ) {
        // Scrollable content takes the remaining height above the buttons
        Box(modifier = Modifier.weight(1f, fill = false)) {
            Column(
                modifier = Modifier
                    .drawWithContent { drawScrollIndicator(scrollState, this) }
                    .verticalScroll(scrollState)
            ) {
                Text(
                    text = stringResource(R.string.L_SELECT_VIEWING_LIMIT_DIALOG_TITLE),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = SRTheme.typography.title.copy(fontWeight = FontWeight.Bold)
                )
                Spacer(Modifier.height(21.dp))
                Column(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    // The radio mark and the row's selected flag read the same state, so they
                    // always agree.
                    Row(
                        modifier = Modifier.selectable(
                            selected = regulation(selectedState) == RoomRegulation.RESTRICTED,
                            onClick = { selectRestricted(selectedState) }
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(
                            selected = regulation(selectedState) == RoomRegulation.RESTRICTED,
                            onClick = null,
                            colors = RadioButtonDefaults.colors(selectedColor = SRTheme.colors.primary.main)
                        )
                        Text(
                            text = stringResource(R.string.L_SELECT_VIEWING_LIMIT_DIALOG_ITEM_1),
                            modifier = Modifier.padding(start = 2.dp),
                            style = SRTheme.typography.body
                        )
                    }
                    // Unlike the restricted row, this row fills the width and adds 8 vertical
                    // padding after its click handling.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = regulation(selectedState) == RoomRegulation.ALLOWED,
                                onClick = { selectAllowed(selectedState) }
                            )
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(
                            selected = regulation(selectedState) == RoomRegulation.ALLOWED,
                            onClick = null,
                            colors = RadioButtonDefaults.colors(selectedColor = SRTheme.colors.primary.main)
                        )
                        Text(
                            text = stringResource(R.string.L_SELECT_VIEWING_LIMIT_DIALOG_ITEM_2),
                            modifier = Modifier.padding(start = 2.dp),
                            style = SRTheme.typography.body
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(23.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Button(
                onClick = onDismiss,
                modifier = Modifier
                    .weight(1f)
                    .border(1.dp, SRTheme.colors.primary.main),
                content = SelectRoomRegulationComposables.cancelButton
            )
            Spacer(Modifier.width(6.dp))
            // Enabled state and background use the same NONE test, so a disabled select button
            // always shows the inactive color.
            val selectEnabled = regulation(selectedState) != RoomRegulation.NONE
            val selectBackground = if (selectEnabled) SRTheme.colors.primary.main else SRTheme.colors.inactive.main
            Button(
                // The state is read at click time, so the latest row choice is sent.
                onClick = { notifySelected(onRegulationSelected, selectedState) },
                modifier = Modifier
                    .weight(1f)
                    .background(selectBackground),
                enabled = selectEnabled,
                content = SelectRoomRegulationComposables.okButton
            )
        }
    }
}

/**
 * Default for onDismiss: clicking the dismiss button then has no effect.
 */
fun doNothing() {
}

fun selectRestricted(state: MutableState<RoomRegulation>) {
    regulation(state, RoomRegulation.RESTRICTED)
}

fun selectAllowed(state: MutableState<RoomRegulation>) {
    regulation(state, RoomRegulation.ALLOWED)
}

// Draws fading shadows at the top and bottom edges while more content can be scrolled
fun drawScrollIndicator(scrollState: ScrollState, drawScope: ContentDrawScope) {
    drawScope.drawContent()
    val indicatorHeight = with(drawScope) { 20.dp.toPx() }
    if (scrollState.value > 0) {
        drawScope.drawRect(
            brush = Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.1f), Color.Transparent)),
            topLeft = Offset.Zero,
            size = Size(drawScope.size.width, indicatorHeight)
        )
    }
    if (scrollState.value < scrollState.maxValue) {
        // The color order mirrors the top strip's, so each strip places the shadow at its outer
        // edge. With an area 600 tall and a 40 px strip, it spans y 560 to 600.
        drawScope.drawRect(
            brush = Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.1f))),
            topLeft = Offset(0f, drawScope.size.height - indicatorHeight),
            size = Size(drawScope.size.width, indicatorHeight)
        )
    }
}

fun notifySelected(onRegulationSelected: (RoomRegulation) -> Unit, state: MutableState<RoomRegulation>) {
    onRegulationSelected.invoke(regulation(state))
}

/**
 * Default for onRegulationSelected: the chosen value is dropped.
 */
fun ignoreRegulation(roomRegulation: RoomRegulation) {
}

/**
 * Single read path for the holder shared by both rows and the select button.
 */
fun regulation(state: MutableState<RoomRegulation>): RoomRegulation {
    return state.value
}

/**
 * Writing here is what moves the radio marks and enables the select button.
 */
fun regulation(state: MutableState<RoomRegulation>, roomRegulation: RoomRegulation) {
    state.value = roomRegulation
}
