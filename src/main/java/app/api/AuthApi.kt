package app.api

import app.config.Result
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.FacebookLoginResponse
import jp.obtarel.showroom.data.source.remote.net.value.LoginResponse
import jp.obtarel.showroom.data.source.remote.net.value.TwitterLoginResponse
import jp.obtarel.showroom.data.source.remote.net.value.UserDetailUpdateResponse

/**
 * Most calls here return app.config Result, but sendLoginEmail returns ApiResult, so callers
 * handle two result types. Twitter login also takes an extra type string ahead of its tokens.
 */
interface AuthApi {

    /**
     * Logs in with an id and password.
     *
     * @param loginId The account ID to login.
     * @param password The password of [loginId].
     * @param captchaField The captcha value sent with the login.
     */
    suspend fun loginWithId(loginId: String, password: String, captchaField: String): Result<LoginResponse>

    /**
     * Registers an account to login with an ID and password.
     *
     * @param loginId The account ID used to login.
     * @param nickname The nickname of the account.
     * @param password The password to login.
     * @param passwordConfirm The password entered again for confirmation.
     */
    suspend fun registerAccount(
        loginId: String,
        nickname: String,
        password: String,
        passwordConfirm: String
    ): Result<LoginResponse>

    /**
     * Returns UserDetailUpdateResponse rather than a login response, and takes only the new
     * nickname.
     */
    suspend fun updateNickname(nickname: String): Result<UserDetailUpdateResponse>

    /**
     * Logs in with a Facebook user access token.
     *
     * @param userAccesToken The Facebook user access token.
     */
    suspend fun loginWithFacebook(userAccesToken: String): Result<FacebookLoginResponse>

    /**
     * Links an account to the Facebook account.
     *
     * @param userAccesToken The Facebook user access token.
     * @param accountId The account ID to link.
     */
    suspend fun linkFacebookAccount(
        userAccesToken: String,
        accountId: String
    ): Result<FacebookLoginResponse>

    /**
     * Logs in with a Twitter token.
     *
     * @param accessToken The token retrieved during the auth step.
     * @param accessTokenSecret The secret retrieved during the auth step.
     */
    suspend fun loginWithTwitter(
        type: String,
        accessToken: String,
        accessTokenSecret: String
    ): Result<TwitterLoginResponse>

    /**
     * Unlike the other calls in this interface, this one returns ApiResult instead of Result.
     */
    suspend fun sendLoginEmail(emailAddress: String): ApiResult<LoginResponse>
}
