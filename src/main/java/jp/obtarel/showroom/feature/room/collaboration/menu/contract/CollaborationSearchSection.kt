package jp.obtarel.showroom.feature.room.collaboration.menu.contract

/**
 * コラボ相手を検索リストセクション
 * @param titleResId セクションタイトルリソースID
 * @param searchList コラボ相手を検索リストの情報
 */
data class CollaborationSearchSection(
    val titleResId: Int?,
    val searchList: List<CollaborationSearchRoom>,
)
