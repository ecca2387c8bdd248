/*
 * Loads the navigator list from its API and returns it, or throws a server exception when the
 * result is an error.
 */
package app.repository

import app.api.NavigatorApi
import javax.inject.Inject
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.NavigatorItem
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NavigatorRepositoryImpl @Inject constructor(
    private val dataSource: NavigatorApi,
    private val defaultDispatcher: CoroutineDispatcher
) : NavigatorItemRepository {

    private val mutex = Mutex()

    override suspend fun loadNavigatorItems(): List<NavigatorItem> {
        dataSource.getNavigatorList()
        // Because of the mutex, only one caller at a time can make the request inside the lock.
        // The withLock call releases the lock even when the error branch throws.
        return mutex.withLock {
            when (val response = dataSource.getNavigatorList()) {
                is ApiResult.Error -> throw response.toServerException()
                is ApiResult.Success -> response.data.navigatorList
            }
        }
    }
}
