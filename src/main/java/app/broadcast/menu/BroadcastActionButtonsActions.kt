package app.broadcast.menu

/**
 * 配信フッターアクションボタンに渡すコールバック群
 */
data class BroadcastActionButtonsActions(
    val onBroadcast: () -> Unit,
    val onLiveTag: () -> Unit,
    val onVotingStart: () -> Unit,
    val onVotingFinish: () -> Unit,
    val onTelop: () -> Unit,
    val onShare: () -> Unit,
)
