package collaboration.menu.view

import androidx.compose.ui.unit.Dp
import a5.w_2
import androidx.compose.runtime.MutableState
import b2.f4_2
import b2.g6_2
import b2.m_2
import androidx.compose.runtime.Composer
import b2.r5_2
import androidx.compose.ui.graphics.Color
import f1.v_2
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationSearchRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationSearchSection
import androidx.compose.ui.text.font.FontWeight
import model.ViewingRestrictionStatus
import s1.ad_2
import s1.y4_2
import s1.z0_2
import theme.AppTheme
import theme.ColorsKt
import w0.c4_2
import w0.g0_2
import w0.j3_2
import androidx.compose.foundation.layout.Arrangement
import w0.z3_2
import w1.n_2
import androidx.compose.material.pullrefresh.PullRefreshState
import w2.j_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import y0.d_2
import z40.f0_2
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.material.ButtonDefaults
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope

fun CollaborationRoomSectionTitle(title: String, composer: q_2, changed: Int) {
    val restartComposer = composer.C(-151252067)
    val dirty = if ((changed and 6) == 0) {
        changed or (if (restartComposer.t(title)) 4 else 2)
    } else {
        changed
    }
    // title is the only parameter, so its slot is bits 1-2. A 2 there with bit 0 clear, plus d(),
    // skips the body.
    if ((dirty and 3) == 2 && restartComposer.d()) {
        restartComposer.o()
    } else {
        if (b2.s_2.k()) {
            b2.s_2.o(
                -151252067,
                dirty,
                -1,
                "com.example.app.feature.room.collaboration.menu.view.CollaborationRoomSectionTitle (CollaborationSearchScreen.kt:242)",
            )
        }
        ad_2.j(
            title, null, Color.White, w_2.i(14), null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            null, restartComposer, (0xe and dirty) or 0x30d80, 0, 131026,
        )
        if (b2.s_2.k()) {
            b2.s_2.n()
        }
    }
    restartComposer.E()?.a { scopeComposer: q_2, _: Int ->
        CollaborationRoomSectionTitle(title, scopeComposer, f4_2.a(changed or 1))
    }
}

fun CollaborationSearchScreen(
    modifier: Modifier?,
    isAppear: Boolean,
    isRefresh: Boolean,
    uiState: List<CollaborationSearchSection>,
    viewingRestrictionStatus: ViewingRestrictionStatus,
    onSearch: (String) -> Unit,
    onClick: (CollaborationSearchRoom) -> Unit,
    isLoading: Boolean,
    onRefresh: (String) -> Unit,
    composer: q_2,
    changed: Int,
    defaults: Int,
) {
    var dirty = changed
    val restartComposer = composer.C(149057215)
    val modifierDefaulted = defaults and 1
    var currentModifier: Modifier? = modifier
    if (modifierDefaulted != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = changed or (if (restartComposer.t(modifier)) 4 else 2)
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.v(isAppear)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.v(isRefresh)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.Q(uiState)) 2048 else 1024)
    }
    if ((defaults and 0x10) != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (restartComposer.y(viewingRestrictionStatus.ordinal)) 16384 else 8192)
    }
    if ((defaults and 0x20) != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (restartComposer.Q(onSearch)) 131072 else 65536)
    }
    if ((defaults and 0x40) != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (restartComposer.Q(onClick)) 1048576 else 524288)
    }
    if ((0x80 and defaults) != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (restartComposer.v(isLoading)) 8388608 else 4194304)
    }
    if ((0x100 and defaults) != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (restartComposer.Q(onRefresh)) 67108864 else 33554432)
    }
    // Each parameter owns three bits of dirty, starting at bit 1. The false branch of a check adds
    // 2 and a default adds 6, both shifted left by 3 per slot. The mask 0x2492493 keeps bit 0 plus
    // the low bit of all nine slots, and 38347922 is 0x2492492. So the body is skipped only when
    // bit 0 is clear, every slot holds 2 or 6 (never 4), and d() also holds.
    if ((0x2492493 and dirty) == 38347922 && restartComposer.d()) {
        restartComposer.o()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = Modifier.a_5
        }
        // The o(...) call opened when k() is true must be matched by the n() call at the end under
        // the same test.
        if (b2.s_2.k()) {
            b2.s_2.o(
                149057215,
                dirty,
                -1,
                "com.example.app.feature.room.collaboration.menu.view.CollaborationSearchScreen (CollaborationSearchScreen.kt:64)",
            )
        }
        restartComposer.u(1849434622)
        // The holder is read back with O() and replaced only when it equals q_2.a.a(). In that
        // case a new holder seeded with "" is stored with H(). The field, search and refresh
        // lambdas below all capture this one holder, so it has to be set up before any of them.
        var searchTextValue = restartComposer.O()
        val composerCompanion = q_2.a
        if (searchTextValue == composerCompanion.a()) {
            searchTextValue = r5_2.j("", null, 2, null)
            restartComposer.H(searchTextValue)
        }
        @Suppress("UNCHECKED_CAST")
        val searchText = searchTextValue as MutableState<String>
        restartComposer.r()

        // The main container of this composable
        val boxModifier = c4_2.f(currentModifier, 0.0f, 1, null)
        val alignment = Alignment.a
        val boxMeasurePolicy = w0.t_2.i(alignment.o(), false)
        val boxHash = java.lang.Long.hashCode(m_2.b(restartComposer, 0))
        val boxLocalMap = restartComposer.h()
        val boxMaterialized = j_2.f(restartComposer, boxModifier)
        val nodeCompanion = ComposeUiNode.V8
        val boxFactory = nodeCompanion.b()
        if (restartComposer.D() == null) {
            m_2.d()
        }
        restartComposer.m()
        if (restartComposer.B()) {
            restartComposer.T(boxFactory)
        } else {
            restartComposer.i()
        }
        val boxUpdater = g6_2.c(restartComposer)
        g6_2.i(boxUpdater, boxMeasurePolicy, nodeCompanion.f())
        g6_2.i(boxUpdater, boxLocalMap, nodeCompanion.h())
        g6_2.e(boxUpdater, boxHash, nodeCompanion.c())
        g6_2.g(boxUpdater, nodeCompanion.a())
        g6_2.i(boxUpdater, boxMaterialized, nodeCompanion.g())

        // Arranges the search bar and the room list in vertical order
        val modifierCompanion = Modifier.a_5
        val columnModifier = j3_2.p(modifierCompanion, Dp.j(21f), 0.0f, 2, null)
        val columnMeasurePolicy = g0_2.a(Arrangement.a.k(), alignment.k(), restartComposer, 0)
        val columnHash = java.lang.Long.hashCode(m_2.b(restartComposer, 0))
        val columnLocalMap = restartComposer.h()
        val columnMaterialized = j_2.f(restartComposer, columnModifier)
        val columnFactory = nodeCompanion.b()
        if (restartComposer.D() == null) {
            m_2.d()
        }
        restartComposer.m()
        if (restartComposer.B()) {
            restartComposer.T(columnFactory)
        } else {
            restartComposer.i()
        }
        val columnUpdater = g6_2.c(restartComposer)
        g6_2.i(columnUpdater, columnMeasurePolicy, nodeCompanion.f())
        g6_2.i(columnUpdater, columnLocalMap, nodeCompanion.h())
        g6_2.e(columnUpdater, columnHash, nodeCompanion.c())
        g6_2.g(columnUpdater, nodeCompanion.a())
        g6_2.i(columnUpdater, columnMaterialized, nodeCompanion.g())
        // One spacing value is used for the gap above the search bar and for the gap between the
        // bar and the list.
        val spacing = 26f
        w0.f4_2.a(c4_2.i(modifierCompanion, Dp.j(spacing)), restartComposer, 6)

        // Search bar composable that allows the user to input and clear the search text
        // Calls onSearch callback when search is triggered
        val text = searchText.value
        restartComposer.u(5004770)
        var onValueChangeValue = restartComposer.O()
        if (onValueChangeValue == composerCompanion.a()) {
            // No key is checked here. The lambda only writes to searchText, which is the same
            // holder whenever O() returns it, so one stored instance is enough.
            onValueChangeValue = { value: String -> searchText.value = value }
            restartComposer.H(onValueChangeValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onValueChange = onValueChangeValue as (String) -> Unit
        restartComposer.r()
        restartComposer.u(-1633490746)
        // 131072 is 4 in the onSearch slot (bits 16-18), the true branch of Q(onSearch). The
        // lambda is rebuilt only then or when the stored value equals q_2.a.a(). It reads
        // searchText.value when invoked, so it sends the text current at click time rather than
        // the value captured in text.
        val onSearchChanged = (dirty and 0x70000) == 131072
        var onSearchValue = restartComposer.O()
        if (onSearchChanged || onSearchValue == composerCompanion.a()) {
            onSearchValue = { onSearch(searchText.value) }
            restartComposer.H(onSearchValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onSearchClick = onSearchValue as () -> Unit
        restartComposer.r()
        // 48 (0x30) fills both bits of the onValueChange slot, so SearchBar does not compare that
        // lambda. defaults 8 makes SearchBar fall back to its own modifier. The text slot is left
        // at 0, so SearchBar compares text itself.
        SearchBar(text, onValueChange, onSearchClick, null, restartComposer, 48, 8)
        w0.f4_2.a(c4_2.i(modifierCompanion, Dp.j(spacing)), restartComposer, 6)

        // The room list with pull-refresh
        // Calls onRefresh callback with the current search text when refresh is triggered
        restartComposer.u(5004770)
        // 1048576 is 4 in the onClick slot (bits 19-21).
        val onClickChanged = (dirty and 0x380000) == 1048576
        var onRoomClickValue = restartComposer.O()
        if (onClickChanged || onRoomClickValue == composerCompanion.a()) {
            onRoomClickValue = { room: CollaborationSearchRoom -> onClick(room) }
            restartComposer.H(onRoomClickValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onRoomClick = onRoomClickValue as (CollaborationSearchRoom) -> Unit
        restartComposer.r()
        restartComposer.u(-1633490746)
        val onRefreshChanged = (dirty and 0xe000000) == 67108864
        var onRefreshValue = restartComposer.O()
        if (onRefreshChanged || onRefreshValue == composerCompanion.a()) {
            // Like onSearch, this reads searchText.value at refresh time, so a refresh repeats the
            // last typed text even if the search button was never pressed. It is rebuilt when the
            // onRefresh slot (bits 25-27) equals 67108864, which is 4 shifted left by 24.
            onRefreshValue = { onRefresh(searchText.value) }
            restartComposer.H(onRefreshValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onRefreshClick = onRefreshValue as () -> Unit
        restartComposer.r()
        SearchAndRecommendedRoom(
            null,
            uiState,
            viewingRestrictionStatus,
            onRoomClick,
            isLoading,
            onRefreshClick,
            restartComposer,
            ((dirty shr 6) and 0x3f0) or ((dirty shr 9) and 0xe000),
            1,
        )
        // This first l() closes the column node, and the second l() below closes the outer box.
        // LoadingIndicator sits between them, so it is a child of the box drawn after the column,
        // not an entry of the column.
        restartComposer.l()
        restartComposer.u(856176105)
        // The indicator is drawn whenever isAppear or isRefresh is false; both must be true to
        // hide it.
        if (!isAppear || !isRefresh) {
            LoadingIndicator(null, restartComposer, 0, 1)
        }
        restartComposer.r()
        restartComposer.l()
        if (b2.s_2.k()) {
            b2.s_2.n()
        }
    }
    val scopeModifier = currentModifier
    // When E() returns null, no restart lambda is set. The lambda calls this function again with
    // the same arguments and with bit 0 set in changed, a bit the skip test above requires to be
    // clear.
    restartComposer.E()?.a { scopeComposer: q_2, _: Int ->
        CollaborationSearchScreen(
            scopeModifier,
            isAppear,
            isRefresh,
            uiState,
            viewingRestrictionStatus,
            onSearch,
            onClick,
            isLoading,
            onRefresh,
            scopeComposer,
            f4_2.a(changed or 1),
            defaults,
        )
    }
}

/**
 * Each section yields a header when it has a title, then either its rooms or the empty-section
 * content. One footer follows all sections, so an empty section list still shows the footer.
 */
fun SearchAndRecommendedRoom(
    modifier: Modifier?,
    searchListSection: List<CollaborationSearchSection>,
    listState: ViewingRestrictionStatus,
    onMovie: (CollaborationSearchRoom) -> Unit,
    isLoading: Boolean,
    onRefresh: () -> Unit,
    composer: q_2,
    changed: Int,
    defaults: Int,
) {
    var dirty = changed
    val restartComposer = composer.C(1598808911)
    val modifierDefaulted = defaults and 1
    var currentModifier: Modifier? = modifier
    if (modifierDefaulted != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.t(modifier)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.Q(searchListSection)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.y(listState.ordinal)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.Q(onMovie)) 2048 else 1024)
    }
    if ((defaults and 0x10) != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (restartComposer.v(isLoading)) 16384 else 8192)
    }
    if ((defaults and 0x20) != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (restartComposer.Q(onRefresh)) 131072 else 65536)
    }
    // This is the same skip test for six slots: 0x12493 keeps bit 0 and the low bit of slots 0-5,
    // and 74898 is 0x12492.
    if ((0x12493 and dirty) == 74898 && restartComposer.d()) {
        restartComposer.o()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = Modifier.a_5
        }
        if (b2.s_2.k()) {
            b2.s_2.o(
                1598808911,
                dirty,
                -1,
                "com.example.app.feature.room.collaboration.menu.view.SearchAndRecommendedRoom (CollaborationSearchScreen.kt:180)",
            )
        }
        // isLoading is slot 4 (bits 13-15), so shifting by 12 moves it to bits 1-3 for the first
        // argument of w1.t_2.b. The mask 0x7e also carries onRefresh's slot (bits 16-18 moved to
        // 4-6) for the second argument. refreshingFlags keeps only the isLoading part, for the
        // indicator below.
        val isLoadingDirty = dirty shr 12
        val refreshingFlags = isLoadingDirty and 0xe
        val recommendedRoomRefreshState =
            w1.t_2.b(isLoading, onRefresh, 0.0f, 0.0f, restartComposer, isLoadingDirty and 0x7e, 12)
        val modifierCompanion = Modifier.a_5
        // The refresh state is attached to the outer box, and the same state object is handed to
        // the indicator drawn inside that box.
        val boxModifier = n_2.d(c4_2.f(modifierCompanion, 0.0f, 1, null), recommendedRoomRefreshState, false, 2, null)
        val alignment = Alignment.a
        val boxMeasurePolicy = w0.t_2.i(alignment.o(), false)
        val boxHash = java.lang.Long.hashCode(m_2.b(restartComposer, 0))
        val boxLocalMap = restartComposer.h()
        val boxMaterialized = j_2.f(restartComposer, boxModifier)
        val nodeCompanion = ComposeUiNode.V8
        val boxFactory = nodeCompanion.b()
        if (restartComposer.D() == null) {
            m_2.d()
        }
        restartComposer.m()
        if (restartComposer.B()) {
            restartComposer.T(boxFactory)
        } else {
            restartComposer.i()
        }
        val boxUpdater = g6_2.c(restartComposer)
        g6_2.i(boxUpdater, boxMeasurePolicy, nodeCompanion.f())
        g6_2.i(boxUpdater, boxLocalMap, nodeCompanion.h())
        g6_2.e(boxUpdater, boxHash, nodeCompanion.c())
        g6_2.g(boxUpdater, nodeCompanion.a())
        g6_2.i(boxUpdater, boxMaterialized, nodeCompanion.g())
        val boxScope = w0.z_2.a
        val listModifier = c4_2.f(currentModifier, 0.0f, 1, null)
        restartComposer.u(-1746271574)
        // The content lambda is rebuilt when Q(searchListSection) is true, when the onMovie slot
        // (bits 10-12) equals 2048, or when the listState slot (bits 7-9) equals 256. isLoading
        // and onRefresh are not keys because the content lambda does not read them.
        val contentChanged = restartComposer.Q(searchListSection) or
            ((dirty and 0x1c00) == 2048) or
            ((dirty and 0x380) == 256)
        var contentValue = restartComposer.O()
        if (contentChanged || contentValue == q_2.a.a()) {
            contentValue = { listScope: LazyListScope ->
                for (section in searchListSection) {
                    // Section header
                    LazyListScope.c(
                        listScope,
                        null,
                        null,
                        n2.m_2.c(-2098392513, true, { _: LazyItemScope, itemComposer: q_2, itemChanged: Int ->
                            if ((itemChanged and 0x11) == 16 && itemComposer.d()) {
                                itemComposer.o()
                            } else {
                                if (b2.s_2.k()) {
                                    b2.s_2.o(
                                        -2098392513,
                                        itemChanged,
                                        -1,
                                        "com.example.app.feature.room.collaboration.menu.view.SearchAndRecommendedRoom.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CollaborationSearchScreen.kt:196)",
                                    )
                                }
                                // Sections without a title show no header text
                                val titleResId = section.titleResId
                                if (titleResId != null) {
                                    CollaborationRoomSectionTitle(
                                        c4.g_2.a(titleResId.toInt(), itemComposer, 0),
                                        itemComposer,
                                        0,
                                    )
                                    // The 8 gap is added only together with a title, so untitled
                                    // sections get neither text nor gap.
                                    w0.f4_2.a(c4_2.i(Modifier.a_5, Dp.j(8f)), itemComposer, 6)
                                }
                                if (b2.s_2.k()) {
                                    b2.s_2.n()
                                }
                            }
                        }),
                        3,
                        null,
                    )

                    val searchList = section.searchList

                    // An empty section keeps its header and shows one placeholder item instead;
                    // continue skips the rooms call for it.
                    if (searchList.isEmpty()) {
                        // Shown in place of the rooms of an empty section
                        LazyListScope.c(
                            listScope,
                            null,
                            null,
                            CollaborationSearchScreenSingletons.INSTANCE.getEmptySectionContent(),
                            3,
                            null,
                        )
                        continue
                    }
                    // Every room reports null as its content type, so all rows share one type.
                    val contentTypeOf: (Any?) -> Any? = { null }
                    @Suppress("UNCHECKED_CAST")
                    listScope.d(
                        searchList.size,
                        null,
                        { index: Int -> contentTypeOf(searchList[index]) },
                        n2.m_2.c(802480018, true, { itemScope: LazyItemScope, index: Int, itemComposer: q_2, itemChanged: Int ->
                            var itemDirty = if ((itemChanged and 6) == 0) {
                                (if (itemComposer.t(itemScope)) 4 else 2) or itemChanged
                            } else {
                                itemChanged
                            }
                            if ((itemChanged and 0x30) == 0) {
                                itemDirty = itemDirty or (if (itemComposer.y(index)) 32 else 16)
                            }
                            // 0x93 keeps bit 0 and the low bits of the scope and index slots. The
                            // body runs unless that equals 146 (0x92), and bit 0 is passed on to
                            // g().
                            if (itemComposer.g((itemDirty and 0x93) != 146, itemDirty and 1)) {
                                if (b2.s_2.k()) {
                                    b2.s_2.o(
                                        802480018,
                                        itemDirty,
                                        -1,
                                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                                    )
                                }
                                val searchRoom = searchList[index]
                                itemComposer.u(-2055193957)
                                itemComposer.u(-1633490746)
                                // This is keyed on both the callback and the room. A row whose
                                // index now holds a different room gets a fresh click lambda bound
                                // to that room.
                                val clickChanged = itemComposer.t(onMovie) or itemComposer.t(searchRoom)
                                var roomClickValue = itemComposer.O()
                                if (clickChanged || roomClickValue == q_2.a.a()) {
                                    roomClickValue = { onMovie(searchRoom) }
                                    itemComposer.H(roomClickValue)
                                }
                                val onRoomClick = roomClickValue as () -> Unit
                                itemComposer.r()
                                CollaborationRoomItem(null, onRoomClick, searchRoom, listState, itemComposer, 0, 1)
                                // An 8 spacer follows every room, including the last one.
                                w0.f4_2.a(c4_2.i(Modifier.a_5, Dp.j(8f)), itemComposer, 6)
                                itemComposer.r()
                                if (b2.s_2.k()) {
                                    b2.s_2.n()
                                }
                            } else {
                                itemComposer.o()
                            }
                        }) as (LazyItemScope, Int, q_2, Int) -> Unit,
                    )
                }
                LazyListScope.c(
                    listScope,
                    null,
                    null,
                    CollaborationSearchScreenSingletons.INSTANCE.getListFooterContent(),
                    3,
                    null,
                )
            }
            restartComposer.H(contentValue)
        }
        @Suppress("UNCHECKED_CAST")
        val content = contentValue as (LazyListScope) -> Unit
        restartComposer.r()
        d_2.c(listModifier, null, null, false, null, null, null, false, null, content, restartComposer, 0, 510)

        // Pull-refresh indicator for the room list
        val indicatorModifier = boxScope.d(modifierCompanion, alignment.m())
        val colorCompanion = Color.b
        w1.j_2.o(
            isLoading,
            recommendedRoomRefreshState,
            indicatorModifier,
            colorCompanion.i(),
            colorCompanion.a(),
            false,
            restartComposer,
            refreshingFlags or 0x6c00 or (PullRefreshState.j shl 3),
            32,
        )
        restartComposer.l()
        if (b2.s_2.k()) {
            b2.s_2.n()
        }
    }
    val scopeModifier = currentModifier
    restartComposer.E()?.a { scopeComposer: q_2, _: Int ->
        SearchAndRecommendedRoom(
            scopeModifier,
            searchListSection,
            listState,
            onMovie,
            isLoading,
            onRefresh,
            scopeComposer,
            f4_2.a(changed or 1),
            defaults,
        )
    }
}

fun SearchBar(
    text: String,
    onValueChange: (String) -> Unit,
    onSearch: () -> Unit,
    modifier: Modifier?,
    composer: q_2,
    changed: Int,
    defaults: Int,
) {
    var dirty = changed
    val restartComposer = composer.C(1120656291)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.t(text)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.Q(onValueChange)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.Q(onSearch)) 256 else 128)
    }
    val modifierDefaulted = defaults and 8
    var currentModifier: Modifier? = modifier
    if (modifierDefaulted != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.t(modifier)) 2048 else 1024)
    }
    // This is the same skip test for four slots: 0x493 keeps bit 0 and the low bits of text,
    // onValueChange, onSearch and modifier, and 1170 is 0x492.
    if ((dirty and 0x493) == 1170 && restartComposer.d()) {
        restartComposer.o()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = Modifier.a_5
        }
        if (b2.s_2.k()) {
            b2.s_2.o(
                1120656291,
                dirty,
                -1,
                "com.example.app.feature.room.collaboration.menu.view.SearchBar (CollaborationSearchScreen.kt:94)",
            )
        }
        val barHeight = Dp.j(42f)

        // Container for the input field and the trailing icon
        // It has a rounded background
        val rowModifier = q0.j_2.c(
            c4_2.h(c4_2.i(currentModifier, barHeight), 0.0f, 1, null),
            ColorsKt.getSearchBarBackground(),
            e1.j_2.f(),
        )
        val verticalAlignment = Alignment.CenterVertically
        val rowMeasurePolicy = w0.v3_2.b(Arrangement.a.j(), verticalAlignment, restartComposer, 48)
        val rowHash = java.lang.Long.hashCode(m_2.b(restartComposer, 0))
        val rowLocalMap = restartComposer.h()
        val rowMaterialized = j_2.f(restartComposer, rowModifier)
        val nodeCompanion = ComposeUiNode.V8
        val rowFactory = nodeCompanion.b()
        if (restartComposer.D() == null) {
            m_2.d()
        }
        restartComposer.m()
        if (restartComposer.B()) {
            restartComposer.T(rowFactory)
        } else {
            restartComposer.i()
        }
        val rowUpdater = g6_2.c(restartComposer)
        g6_2.i(rowUpdater, rowMeasurePolicy, nodeCompanion.f())
        g6_2.i(rowUpdater, rowLocalMap, nodeCompanion.h())
        g6_2.e(rowUpdater, rowHash, nodeCompanion.c())
        g6_2.g(rowUpdater, nodeCompanion.a())
        g6_2.i(rowUpdater, rowMaterialized, nodeCompanion.g())
        val rowScope = z3_2.a
        val modifierCompanion = Modifier.a_5

        // Search input field
        val fieldModifier = j3_2.r(
            RowScope.b(rowScope, c4_2.i(modifierCompanion, barHeight), 1.0f, false, 2, null),
            Dp.j(20f),
            0.0f,
            0.0f,
            0.0f,
            14,
            null,
        )
        val baseStyle = AppTheme.INSTANCE.getTypography(restartComposer, AppTheme.`$stable`).getBody()
        val colorCompanion = Color.b
        val textStyle = TextStyle.e(
            baseStyle, colorCompanion.i(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
            null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null,
        )
        val cursorBrush = SolidColor(colorCompanion.i(), null)
        restartComposer.u(5004770)
        // The onValueChange slot is read once and reused for both the field lambda and the clear
        // lambda; 32 is 4 in bits 4-6.
        val onValueChangeDirty = dirty and 0x70
        val onValueChangeChanged = onValueChangeDirty == 32
        var fieldOnValueChangeValue = restartComposer.O()
        if (onValueChangeChanged || fieldOnValueChangeValue == q_2.a.a()) {
            fieldOnValueChangeValue = { value: String -> onValueChange(value) }
            restartComposer.H(fieldOnValueChangeValue)
        }
        @Suppress("UNCHECKED_CAST")
        val fieldOnValueChange = fieldOnValueChangeValue as (String) -> Unit
        restartComposer.r()
        @Suppress("UNCHECKED_CAST")
        v_2.h(
            text,
            fieldOnValueChange,
            fieldModifier,
            false,
            false,
            textStyle,
            null,
            null,
            true,
            0,
            0,
            null,
            null,
            null,
            cursorBrush,
            n2.m_2.e(
                1749372834,
                true,
                { innerTextField: (q_2, Int) -> Unit, decorationComposer: q_2, decorationChanged: Int ->
                    var decorationDirty = decorationChanged
                    if ((decorationDirty and 6) == 0) {
                        decorationDirty = decorationDirty or (if (decorationComposer.Q(innerTextField)) 4 else 2)
                    }
                    if ((decorationDirty and 0x13) == 18 && decorationComposer.d()) {
                        decorationComposer.o()
                    } else {
                        if (b2.s_2.k()) {
                            b2.s_2.o(
                                1749372834,
                                decorationDirty,
                                -1,
                                "com.example.app.feature.room.collaboration.menu.view.SearchBar.<anonymous>.<anonymous> (CollaborationSearchScreen.kt:114)",
                            )
                        }
                        val placeholderAlignment = Alignment.CenterStart
                        val boxModifier = Modifier.a_5
                        val boxMeasurePolicy = w0.t_2.i(placeholderAlignment, false)
                        val boxHash = java.lang.Long.hashCode(m_2.b(decorationComposer, 0))
                        val boxLocalMap = decorationComposer.h()
                        val boxMaterialized = j_2.f(decorationComposer, boxModifier)
                        val boxNodeCompanion = ComposeUiNode.V8
                        val boxFactory = boxNodeCompanion.b()
                        if (decorationComposer.D() == null) {
                            m_2.d()
                        }
                        decorationComposer.m()
                        if (decorationComposer.B()) {
                            decorationComposer.T(boxFactory)
                        } else {
                            decorationComposer.i()
                        }
                        val boxUpdater = g6_2.c(decorationComposer)
                        g6_2.i(boxUpdater, boxMeasurePolicy, boxNodeCompanion.f())
                        g6_2.i(boxUpdater, boxLocalMap, boxNodeCompanion.h())
                        g6_2.e(boxUpdater, boxHash, boxNodeCompanion.c())
                        g6_2.g(boxUpdater, boxNodeCompanion.a())
                        g6_2.i(boxUpdater, boxMaterialized, boxNodeCompanion.g())
                        decorationComposer.u(-1191163947)
                        // Shows placeholder text when the input is empty
                        if (text.length == 0) {
                            ad_2.j(
                                c4.g_2.a(jp.obtarel.showroom.R.string.L_SEARCH_PLACEHOLDER, decorationComposer, 6),
                                null,
                                Color.n(Color.White, 0.4f, 0.0f, 0.0f, 0.0f, 14, null),
                                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                AppTheme.INSTANCE.getTypography(decorationComposer, AppTheme.`$stable`).getBody(),
                                decorationComposer,
                                384,
                                0,
                                65530,
                            )
                        }
                        decorationComposer.r()
                        // innerTextField is placed after the placeholder in the same box, so both
                        // share the box's alignment. Its own slot bits (0xe) are forwarded.
                        innerTextField(decorationComposer, decorationDirty and 0xe)
                        decorationComposer.l()
                        if (b2.s_2.k()) {
                            b2.s_2.n()
                        }
                    }
                },
                restartComposer,
                54,
            ) as ((q_2, Int) -> Unit, q_2, Int) -> Unit,
            restartComposer,
            (dirty and 0xe) or 0x6000000,
            221184,
            16088,
        )

        // The placeholder above and this branch both test text.length == 0, so the placeholder and
        // the clear button never show together.
        if (text.length == 0) {
            // Adds spacing at the end
            restartComposer.u(411843268)
            w0.f4_2.a(c4_2.p(modifierCompanion, Dp.j(16f)), restartComposer, 6)
            restartComposer.r()
        } else {
            // Trailing icon that allows the user to clear the input
            // Shows when the input is not empty
            restartComposer.u(411927309)
            restartComposer.u(5004770)
            val clearChanged = onValueChangeDirty == 32
            var clearValue = restartComposer.O()
            if (clearChanged || clearValue == q_2.a.a()) {
                // Clearing goes through onValueChange, so the caller's state receives "" the same
                // way as when typed text is erased.
                clearValue = { onValueChange("") }
                restartComposer.H(clearValue)
            }
            @Suppress("UNCHECKED_CAST")
            val onClear = clearValue as () -> Unit
            restartComposer.r()
            y4_2.b(
                onClear,
                c4_2.p(
                    q0.j_2.c(
                        j3_2.p(modifierCompanion, Dp.j(10f), 0.0f, 2, null),
                        Color.n(colorCompanion.i(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null),
                        e1.j_2.f(),
                    ),
                    Dp.j(16f),
                ),
                false,
                null,
                CollaborationSearchScreenSingletons.INSTANCE.getClearIconContent(),
                restartComposer,
                24576,
                12,
            )
            restartComposer.r()
        }

        // Search button, enabled only when the input is not blank
        val isBlank = f0_2.h0(text)
        val searchEnabled = !isBlank
        val buttonModifier = c4_2.u(modifierCompanion, Dp.j(72f))
        val buttonPadding = 4f
        val paddingTop = Dp.j(buttonPadding)
        val paddingBottom = Dp.j(buttonPadding)
        val paddedButtonModifier =
            j3_2.r(buttonModifier, 0.0f, paddingTop, Dp.j(buttonPadding), paddingBottom, 1, null)
        // The same flag drives both the colour here and enabled below, so a disabled button always
        // uses getSearchButtonDisabled().
        val buttonColors = ButtonDefaults.a.i(
            if (!isBlank) ColorsKt.getSearchButtonEnabled() else ColorsKt.getSearchButtonDisabled(),
            0L,
            0L,
            restartComposer,
            ButtonDefaults.l shl 9,
            6,
        )
        val buttonShape = e1.j_2.f()
        restartComposer.u(5004770)
        // 256 is 4 in the onSearch slot (bits 7-9).
        val onSearchChanged = (dirty and 0x380) == 256
        var onSearchValue = restartComposer.O()
        if (onSearchChanged || onSearchValue == q_2.a.a()) {
            onSearchValue = { onSearch() }
            restartComposer.H(onSearchValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onSearchClick = onSearchValue as () -> Unit
        restartComposer.r()
        z0_2.n(
            onSearchClick,
            paddedButtonModifier,
            searchEnabled,
            null,
            null,
            buttonShape,
            null,
            buttonColors,
            null,
            CollaborationSearchScreenSingletons.INSTANCE.getSearchButtonContent(),
            restartComposer,
            805306368,
            344,
        )
        restartComposer.l()
        if (b2.s_2.k()) {
            b2.s_2.n()
        }
    }
    val scopeModifier = currentModifier
    // This re-enters with the resolved modifier and the same defaults, so a defaulted modifier is
    // replaced by Modifier.a_5 again.
    restartComposer.E()?.a { scopeComposer: q_2, _: Int ->
        SearchBar(text, onValueChange, onSearch, scopeModifier, scopeComposer, f4_2.a(changed or 1), defaults)
    }
}
