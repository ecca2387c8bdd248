/*
 * Runs the check on the IO dispatcher, reading a stored user list before any network call. A
 * listed user gets false at once. Otherwise a positive birthday-status count gives true, and a
 * zero or negative count gives false and stores the user so later calls skip the API.
 */
package elrevik

import app.api.AccountApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.toServerException
import jp.obtarel.showroom.pref.ElreVikPref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ElreVikRequireUseCaseImpl(
    private val dataSource: AccountApi,
    private val pref: ElreVikPref,
    private val ioDispatcher: CoroutineDispatcher
) : ElreVikRequireUseCase {

    override suspend fun invoke(userId: Int): Boolean = withContext(ioDispatcher) {
        if (userId in pref.getBillingAcceptUsers()) {
            return@withContext false
        }
        val count = fetchBirthdayStatus()
        val result = count > 0
        if (!result) {
            pref.addBillingAcceptUser(userId)
        }
        result
    }

    private suspend fun fetchBirthdayStatus(): Int {
        val response = dataSource.fetchBirthdayStatus()
        return when (response) {
            is ApiResult.Success -> response.data.status
            is ApiResult.Error -> throw response.toServerException()
        }
    }
}
