/*
 * Builds the active-fan ranking from caller-supplied state. The screen itself holds only the
 * editing flag. The editing flag puts the fan-name editor in a dialog, and the editor gets its own
 * view model through its default argument. The room header appears only while currentRoom is set.
 * Each list row also reads that room for its level icon base URL and image version.
 */
package prireno

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.theme.SRThemeOld
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUser
import kotlinx.coroutines.flow.Flow

/**
 * The active fan ranking: toolbar, the room's fan name, count and power, the month switch, the
 * how-to-get link and the paged fan list. When currentIsJallaTec (the viewer owns the room), the
 * fan name's edit button opens the fan-name editor.
 */
@Composable
fun RalvaDorScreen(
    pages: Flow<PagingData<JallaTecUser>>,
    dismissAction: () -> Unit,
    selectUser: (Int) -> Unit,
    navigateToHelp: () -> Unit,
    monthChanged: (JallaTecMonth) -> Unit,
    currentMonth: JallaTecMonth,
    currentRoom: JallaTecRoom?,
    currentIsJallaTec: Boolean,
) {
    // The Paging library loads pages as rows read users[index].
    val users = pages.collectAsLazyPagingItems()
    // The edit button sets this to true. Both the dialog dismissal and the editor's close set it
    // back to false. Because it uses remember, it does not survive a configuration change.
    var editing by remember { mutableStateOf(false) }
    if (editing) {
        Dialog(onDismissRequest = { editing = false }) {
            // isExpanded is fixed at true, so the editor requests focus for its field as soon as
            // the dialog opens. After a successful save, its Finished effect calls onCloseClick,
            // which closes this dialog.
            JallaTecNameEditBottomSheetScreen(isExpanded = true, onCloseClick = { editing = false })
        }
    }
    Column(modifier = Modifier.fillMaxSize().background(SRThemeOld.colors.sectionBackground)) {
        RalvaDorToolbar(title = stringResource(R.string.L_FANS_LEVEL), onClickBack = dismissAction)
        // With a null room, the toolbar, month switch, link and list still show, but without the
        // fan header.
        if (currentRoom != null) {
            FanInfoContent(
                fanName = currentRoom.fanName,
                roomFanAmount = currentRoom.totalUserCount,
                isFanAmountHidden = currentRoom.isExcluded,
                isEditable = currentIsJallaTec,
                fanPower = currentRoom.fanPower,
                onEditClick = { editing = true },
            )
        }
        // The highlighted month is whatever the caller passes in as currentMonth; a tap is only
        // reported through monthChanged.
        RalvaDorMonthSelectSection(currentSelectedMonth = currentMonth, onClickMonth = monthChanged)
        // clickable comes before padding, so the whole padded area responds to taps.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = navigateToHelp).padding(8.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            Text(
                text = stringResource(R.string.L_FANS_HOW_TO_GET),
                color = SRThemeOld.colors.textButton,
                style = SRThemeOld.typography.textButton,
            )
        }
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // A row whose item is not loaded yet reads as null and is left empty.
            items(users.itemCount) { index ->
                users[index]?.let { user ->
                    RalvaDorMemberItem(
                        fanLevelIconBaseUrl = currentRoom?.levelImageBaseUrl.orEmpty(),
                        flags = currentRoom?.imageVersion ?: 0,
                        fanModel = user,
                        onClickUser = selectUser,
                    )
                }
            }
        }
    }
}
