/*
 * Declares suspending account and birthday calls, each wrapping its payload in ApiResult;
 * registration yields ApiResult<Unit>, while fetchRegistrationResult returns a ResultResponse of
 * its own.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.Account
import jp.obtarel.showroom.data.source.remote.net.value.BirthdayStatusResponse
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse

/** Account / birthday APIs. Returns raw [ApiResult]. */
interface AccountApi {
    suspend fun fetchAccount(): ApiResult<Account>

    suspend fun fetchBirthdayStatus(): ApiResult<BirthdayStatusResponse>

    /**
     * Every argument is nullable, and the agreement flag and gender are plain Int values rather
     * than Boolean or enum.
     */
    suspend fun registerBirthday(
        birthdayYear: Int?,
        birthdayMonth: Int?,
        birthdayDay: Int?,
        isLegalRepresentativeAgreed: Int?,
        gender: Int?,
    ): ApiResult<Unit>

    suspend fun fetchRegistrationResult(): ApiResult<ResultResponse>
}
