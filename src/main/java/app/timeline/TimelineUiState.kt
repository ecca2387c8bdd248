/*
 * Immutable UI state snapshot whose defaults give three tabs with ALL selected, the comment log
 * view, no translation state, room 0 and a non-owner.
 */
package app.timeline

data class TimelineUiState(
    val tabs: List<TimelineTab> = listOf(TimelineTab.ALL, TimelineTab.COMMENT, TimelineTab.GIFT),
    val selectedTab: TimelineTab = TimelineTab.ALL,
    val currentCommentLogView: CommentLogView = CommentLogView.COMMENT,
    val translatedCommentViewState: TranslationState? = null,
    val isShowCommentTranslateButton: Boolean = false,
    val roomId: Int =  0,
    val isOwner: Boolean = false,
)
