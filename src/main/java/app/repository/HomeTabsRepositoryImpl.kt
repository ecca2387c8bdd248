/*
 * Keeps the latest home tabs response in a state flow. Each new subscriber triggers a fetch before
 * collecting, so a fetch error ends that subscriber's flow and a success becomes its first value.
 */
package app.repository

import app.api.HomeApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.HomeTab
import jp.obtarel.showroom.data.source.remote.net.value.HomeTabsResponse
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow

/**
 * HomeTabsRepositoryの実装クラス。
 *
 * @property homeDataSource データソース
 */
class HomeTabsRepositoryImpl(
    private val homeDataSource: HomeApi
) : HomeTabsRepository {

    private val homeTabsState: MutableStateFlow<HomeTabsResponse> = MutableStateFlow(HomeTabsResponse())

    override fun getHomeTabsStream(): Flow<List<HomeTab>> = flow {
        fetchHomeTabs()
        // The state flow skips a value equal to the current one, so a refresh that returns the
        // same response emits nothing.
        homeTabsState.collect {
            emit(it.tabs)
        }
    }

    override suspend fun refreshHomeTabs() {
        fetchHomeTabs()
    }

    private suspend fun fetchHomeTabs() {
        when (val result = homeDataSource.fetchHomeTabs()) {
            is ApiResult.Success -> homeTabsState.value = result.data
            is ApiResult.Error -> throw result.toServerException()
        }
    }
}
