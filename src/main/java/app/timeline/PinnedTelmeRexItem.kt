package app.timeline

/**
 * ウェルカムコメント表示用データ
 */
data class PinnedTelmeRexItem(
    val telmeRexCell: TelmeRexCell,
    val isOwner: Boolean
)
