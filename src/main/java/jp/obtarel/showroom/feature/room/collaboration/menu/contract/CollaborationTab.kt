package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import androidx.annotation.StringRes
import jp.obtarel.showroom.R

/**
 * コラボ申請タブ情報
 */
enum class CollaborationTab(@StringRes val titleResId: Int) {
    /**
     * コラボ相手を検索
     */
    SEARCH(R.string.L_COLLAB_SEARCH_TAB),

    /**
     * 受信リスト
     */
    RECEIVED_LIST(R.string.L_COLLAB_RECEIVED_TAB),

    /**
     * 申請履歴
     */
    HISTORY(R.string.L_COLLAB_HISTORY_TAB),
}
