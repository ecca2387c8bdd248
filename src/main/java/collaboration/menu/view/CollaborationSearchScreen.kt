package collaboration.menu.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationSearchRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationSearchSection
import restriction.ViewingRestriction
import theme.AppTheme
import theme.ColorsKt

@Composable
fun CollaborationRoomSectionTitle(title: String) {
    Text(title, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
}

@Composable
fun CollaborationSearchScreen(
    modifier: Modifier = Modifier,
    isAppear: Boolean,
    isRefresh: Boolean,
    uiState: List<CollaborationSearchSection>,
    viewingRestrictionStatus: ViewingRestriction,
    onSearch: (String) -> Unit,
    onClick: (CollaborationSearchRoom) -> Unit,
    isLoading: Boolean,
    onRefresh: (String) -> Unit,
) {
    // The field, search and refresh lambdas below all read this one holder.
    val searchText: MutableState<String> = remember { mutableStateOf("") }

    // The main container of this composable
    Box(modifier.fillMaxSize()) {
        // Arranges the search bar and the room list in vertical order
        Column(Modifier.padding(horizontal = 21.dp)) {
            // One spacing value is used for the gap above the search bar and for the gap between
            // the bar and the list.
            val spacing = 26.dp
            Spacer(Modifier.height(spacing))

            // Search bar composable that allows the user to input and clear the search text.
            // onSearch reads searchText.value when invoked, so it sends the text current at click
            // time.
            SearchBar(searchText.value, { value: String -> searchText.value = value }, { onSearch(searchText.value) })
            Spacer(Modifier.height(spacing))

            // The room list with pull-refresh. Like onSearch, this reads searchText.value at
            // refresh time, so a refresh repeats the last typed text even if the search button was
            // never pressed.
            SearchAndRecommendedRoom(
                searchListSection = uiState,
                listState = viewingRestrictionStatus,
                onMovie = { room -> onClick(room) },
                isLoading = isLoading,
                onRefresh = { onRefresh(searchText.value) },
            )
        }
        // The indicator is a child of the box drawn after the column, not an entry of the column.
        // It is drawn whenever isAppear or isRefresh is false; both must be true to hide it.
        if (!isAppear || !isRefresh) {
            OutOfLiveHoursOverlay()
        }
    }
}

/**
 * Each section yields a header when it has a title, then either its rooms or the empty-section
 * content. One footer follows all sections, so an empty section list still shows the footer.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchAndRecommendedRoom(
    modifier: Modifier = Modifier,
    searchListSection: List<CollaborationSearchSection>,
    listState: ViewingRestriction,
    onMovie: (CollaborationSearchRoom) -> Unit,
    isLoading: Boolean,
    onRefresh: () -> Unit,
) {
    // The refresh state is attached to the outer box, and the same state object is handed to the
    // indicator drawn inside that box.
    val recommendedRoomRefreshState = rememberPullRefreshState(isLoading, onRefresh)
    Box(Modifier.fillMaxSize().pullRefresh(recommendedRoomRefreshState)) {
        LazyColumn(modifier.fillMaxSize()) {
            for (section in searchListSection) {
                // Section header
                item {
                    // Sections without a title show no header text. The 8 gap is added only
                    // together with a title, so untitled sections get neither text nor gap.
                    val titleResId = section.titleResId
                    if (titleResId != null) {
                        CollaborationRoomSectionTitle(stringResource(titleResId))
                        Spacer(Modifier.height(8.dp))
                    }
                }

                val searchList = section.searchList
                // An empty section keeps its header and shows one placeholder item instead;
                // continue skips the rooms call for it.
                if (searchList.isEmpty()) {
                    item { NoRoomFoundContent.Content(this) }
                    continue
                }
                // Every room reports null as its content type, so all rows share one type.
                items(searchList.size, contentType = { null }) { index ->
                    val searchRoom = searchList[index]
                    CollaborationRoomCard(onClick = { onMovie(searchRoom) }, room = searchRoom, viewingRestrictionStatus = listState)
                    // An 8 spacer follows every room, including the last one.
                    Spacer(Modifier.height(8.dp))
                }
            }
            item { SpacerContent.Content(this) }
        }

        // Pull-refresh indicator for the room list
        PullRefreshIndicator(
            isLoading,
            recommendedRoomRefreshState,
            Modifier.align(Alignment.TopCenter),
            backgroundColor = Color.White,
            contentColor = Color.Black,
        )
    }
}

@Composable
fun SearchBar(
    text: String,
    onValueChange: (String) -> Unit,
    onSearch: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val barHeight = 42.dp
    // Container for the input field and the trailing icon
    // It has a rounded background
    Row(
        modifier.height(barHeight).fillMaxWidth().background(ColorsKt.getSearchBarBackground(), CircleShape),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Search input field
        BasicTextField(
            value = text,
            onValueChange = { value: String -> onValueChange(value) },
            modifier = Modifier.height(barHeight).weight(1f).padding(start = 20.dp),
            textStyle = AppTheme.typography.body.copy(color = Color.White),
            singleLine = true,
            cursorBrush = SolidColor(Color.White),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // Shows placeholder text when the input is empty
                    if (text.length == 0) {
                        Text(
                            stringResource(jp.obtarel.showroom.R.string.L_SEARCH_PLACEHOLDER),
                            color = Color.White.copy(alpha = 0.4f),
                            style = AppTheme.typography.body,
                        )
                    }
                    // innerTextField is placed after the placeholder in the same box, so both
                    // share the box's alignment.
                    innerTextField()
                }
            },
        )

        // The placeholder above and this branch both test text.length == 0, so the placeholder and
        // the clear button never show together.
        if (text.length == 0) {
            // Adds spacing at the end
            Spacer(Modifier.size(16.dp))
        } else {
            IconButton(
                onClick = { onValueChange("") },
                modifier = Modifier.padding(horizontal = 10.dp).background(Color.White.copy(alpha = 0.2f), CircleShape).size(16.dp),
            ) {
                SearchIconContent.Content()
            }
        }

        val isBlank = text.isBlank()
        val buttonPadding = 4.dp
        Button(
            onClick = { onSearch() },
            modifier = Modifier.width(72.dp).padding(top = buttonPadding, end = buttonPadding, bottom = buttonPadding),
            enabled = !isBlank,
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = if (!isBlank) ColorsKt.getSearchButtonEnabled() else ColorsKt.getSearchButtonDisabled(),
            ),
        ) {
            SearchButtonContent.Content(this)
        }
    }
}
