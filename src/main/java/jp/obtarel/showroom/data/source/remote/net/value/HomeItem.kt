package jp.obtarel.showroom.data.source.remote.net.value

/** ホームアイテムの持つインタフェース. */
interface HomeItem {

    /**
     * ホームカテゴリID.
     */
    val categoryId: Int

    /**
     * カテゴリの位置.
     */
    val categoryPosition: Int
}
