/*
 * Groups the enabled flags of three toggle kinds under one sealed type, so a when over ToggleState
 * can cover every case; each subtype defaults to enabled.
 */
package app.room.menu

sealed interface ToggleState {
    val isEnabled: Boolean

    /** イベント表示モードトグルの状態（CURRENT/PAST） */
    data class EventCurrentPastToggle(
        override val isEnabled: Boolean = true
    ) : ToggleState

    /** コメント言語トグルの状態 */
    data class CommentLanguageToggle(
        override val isEnabled: Boolean = true
    ) : ToggleState

    /** 最大化・最小化トグルの状態 */
    data class MaximizeToggle(
        override val isEnabled: Boolean = true
    ) : ToggleState
}
