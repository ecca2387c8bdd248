/*
 * Implements AccountApi by forwarding each call to ShowroomApi. Every method has the same shape:
 * switch to ioDispatcher, run a single api call inside result(mapper), and return that ApiResult.
 * The class holds only its injected dependencies, so the calls need no particular order.
 */
package app.remote

import app.api.AccountApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.Account
import jp.obtarel.showroom.data.source.remote.net.value.BirthdayStatusResponse
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Runs each account request on the IO dispatcher and wraps the response into an [ApiResult] using the mapper.
 */
class AccountNetworkDataSource(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher,
) : AccountApi {
    override suspend fun registerBirthday(
        birthYear: Int?,
        birthMonth: Int?,
        birthDay: Int?,
        isLegalRepresentativeAgreed: Int?,
        gender: Int?,
    ): ApiResult<Unit> = withContext(ioDispatcher) {
        // The five values go through unchanged, nulls included, to updateRequiredInfo; since the
        // result carries Unit, the caller learns only whether the call succeeded.
        result(mapper) {
            api.updateRequiredInfo(
                birthYear,
                birthMonth,
                birthDay,
                isLegalRepresentativeAgreed,
                gender,
            )
        }
    }

    /**
     * Logs the session out on the server.
     */
    override suspend fun fetchRegistrationResult(): ApiResult<ResultResponse> = withContext(ioDispatcher) {
        // The server call made here is logoutUser, although the method's name speaks of a
        // registration result; its response is typed as ResultResponse.
        result(mapper) { api.logoutUser() }
    }

    override suspend fun fetchAccount(): ApiResult<Account> = withContext(ioDispatcher) {
        result(mapper) { api.fetchAccount() }
    }

    override suspend fun fetchBirthdayStatus(): ApiResult<BirthdayStatusResponse> = withContext(ioDispatcher) {
        result(mapper) { api.fetchBirthdayStatus() }
    }
}
