package app.home2

import jp.obtarel.showroom.data.source.remote.net.value.HomeTopItem

/**
 * 홈 콘텐츠 상단의 로딩 여부, 아이템 목록, 스토리 포함 여부를 담는 상태다.
 */
data class HomeContentsTopUiState(
    val loading: Boolean = true,
    val items: List<HomeTopItem> = emptyList(),
    val containsStory: Boolean = false,
)
