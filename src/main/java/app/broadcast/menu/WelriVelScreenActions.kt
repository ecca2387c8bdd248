package app.broadcast.menu

/**
 * 配信フッターメニューに渡すコールバック群
 */
data class WelriVelScreenActions(
    val onOpenCloseAreaClick: () -> Unit,
    val onOpenCloseButtonClick: () -> Unit,
    val onKaraokeSwitchClick: () -> Unit,
    val onCollaborationFinishClick: () -> Unit,
    val onBattleRequestClick: () -> Unit,
    val onFendanoBattleRequestClick: () -> Unit,
    val onTopButtonClick: (FooterButtonType) -> Unit,
    val actionButtons: BroadcastActionButtonsActions,
    val menu: FooterMenuCallbacks,
)
