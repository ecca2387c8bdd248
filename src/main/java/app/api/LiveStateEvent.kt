package app.api

/**
 * ライブ状態変化通知イベントを表すインターフェース
 */
sealed interface LiveStateEvent {

    /**
     * ライブ終了通知
     */
    data object LiveFinished : LiveStateEvent

    /**
     * ラジオモード変更通知
     */
    data class BroadcastModeChanged(
        val isRadioNow: Boolean,
        val radioImageUrl: String
    ) : LiveStateEvent

    /**
     * ラジオイメージURL変更通知
     */
    data class RadioImageChanged(
        val radioImageUrl: String
    ) : LiveStateEvent

    /**
     * コラボ状態変更通知
     */
    data class CollaborationChanged(
        val isCollaborating: Boolean
    ) : LiveStateEvent

    /**
     * カラオケロゴ表示状態変更通知
     */
    data class KaraokeLogoDisplayChanged(
        val isKaraokeLogoDisplay: Boolean
    ) : LiveStateEvent
}
