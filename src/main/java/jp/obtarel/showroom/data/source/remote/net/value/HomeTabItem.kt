package jp.obtarel.showroom.data.source.remote.net.value

/** ホームのタブアイテムの持つインタフェース. */
interface HomeTabItem {

    /** ジャンルID. */
    val genreId: Int

    /** ジャンル名. */
    val name: String
}
