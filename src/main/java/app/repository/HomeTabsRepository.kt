package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.HomeTab
import kotlinx.coroutines.flow.Flow

/**
 * ホームタブ情報を取得するリポジトリインターフェース。
 */
interface HomeTabsRepository {

    /**
     * ホームのタブ一覧を取得します。
     *
     * @return タブの一覧（Flow）
     */
    fun getHomeTabsStream(): Flow<List<HomeTab>>

    /**
     * ホームのタブ情報を更新します。
     */
    suspend fun refreshHomeTabs()
}
