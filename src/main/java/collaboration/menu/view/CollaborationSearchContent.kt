package collaboration.menu.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationSearchRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationSearchSection
import restriction.ViewingRestriction

/**
 * The search tab: a search bar over the sections (search results, recommendations), each with its
 * title and its rooms, or the no-room line when it has none. Pulling refreshes with the current
 * word. Outside a live from this device the tab is covered, as the history tab is.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CollaborationSearchContent(
    onLive: Boolean,
    streamingFromThisDevice: Boolean,
    sections: List<CollaborationSearchSection>,
    viewingRestrictionStatus: ViewingRestriction,
    onSearch: (String) -> Unit,
    onRoomClick: (CollaborationSearchRoom) -> Unit,
    refreshing: Boolean,
    onRefresh: (String) -> Unit,
) {
    var word by remember { mutableStateOf("") }
    val pullRefreshState = rememberPullRefreshState(refreshing, { onRefresh(word) })
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.padding(horizontal = 21.dp)) {
            Spacer(Modifier.height(26.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextField(
                    value = word,
                    onValueChange = { word = it },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text(stringResource(R.string.L_SEARCH_PLACEHOLDER)) },
                    leadingIcon = { SearchIconContent.Content() },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { onSearch(word) }),
                )
                TextButton(
                    onClick = { onSearch(word) },
                    modifier = Modifier.padding(start = 8.dp).background(Color.DarkGray, RoundedCornerShape(50)),
                ) {
                    SearchButtonContent.Content(this)
                }
            }
            Spacer(Modifier.height(26.dp))
            Box(Modifier.pullRefresh(pullRefreshState)) {
                LazyColumn(Modifier.fillMaxSize()) {
                    for (section in sections) {
                        section.titleResId?.let { title ->
                            item { SectionTitle(text = stringResource(title)) }
                        }
                        if (section.searchList.isEmpty()) {
                            item { NoRoomFoundContent.Content(this) }
                        } else {
                            items(section.searchList) { room ->
                                CollaborationRoomCard(
                                    onClick = { onRoomClick(room) },
                                    room = room,
                                    viewingRestrictionStatus = viewingRestrictionStatus,
                                )
                                Spacer(Modifier.height(8.dp))
                            }
                        }
                    }
                    item { SpacerContent.Content(this) }
                }
                PullRefreshIndicator(
                    refreshing = refreshing,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter),
                    backgroundColor = Color.White,
                    contentColor = Color.Black,
                )
            }
        }
        if (!onLive || !streamingFromThisDevice) {
            OutOfLiveHoursOverlay()
        }
    }
}
