package app.broadcast.menu

/**
 * 底栏菜单各按钮的点击回调。
 */
class FooterMenuCallbacks(
    val onUseVideo: () -> Unit,
    val onUseRadio: () -> Unit,
    val onUseParty: () -> Unit,
    val onQuality: () -> Unit,
    val onCamera: () -> Unit,
    val onBeautify: () -> Unit,
    val onImageSelect: () -> Unit,
    val onTelmeRex: () -> Unit,
)
