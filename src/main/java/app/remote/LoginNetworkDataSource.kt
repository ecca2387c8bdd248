/*
 * Implements AuthApi by forwarding each login, sign-up or profile call to ShowroomApi inside a
 * Dispatchers.IO block, so the network call runs off the caller's thread. Every method except
 * sendLoginEmail wraps the call in oldApiResult and returns app.config.Result. Calls that need a
 * CSRF token fetch it from NetworkUtil inside that block, at the moment the request is built.
 */
package app.remote

import app.api.AuthApi
import app.net.ShowroomApi
import app.util3.oldApiResult
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.FacebookLoginResponse
import jp.obtarel.showroom.data.source.remote.net.value.LoginResponse
import jp.obtarel.showroom.data.source.remote.net.value.TwitterLoginResponse
import jp.obtarel.showroom.data.source.remote.net.value.UserDetailUpdateResponse
import jp.obtarel.showroom.net.NetworkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Random

/**
 * The mapper is used only by sendLoginEmail; every other method ignores it.
 */
class LoginNetworkDataSource(private val api: ShowroomApi, private val mapper: ObjectMapper) : AuthApi {
    override suspend fun loginWithFacebook(token: String): app.config.Result<FacebookLoginResponse> =
        withContext(Dispatchers.IO) {
            oldApiResult { api.loginWithFacebook(token) }
        }

    override suspend fun loginWithTwitter(
        type: String,
        accessToken: String,
        accessTokenSecret: String
    ): app.config.Result<TwitterLoginResponse> =
        withContext(Dispatchers.IO) {
            // The type argument is passed through unchanged to the Twitter sign-up endpoint, which
            // serves login too.
            oldApiResult { api.loginTwitterSignUp(type, accessToken, accessTokenSecret) }
        }

    override suspend fun updateNickname(nickname: String): app.config.Result<UserDetailUpdateResponse> =
        withContext(Dispatchers.IO) {
            // The CSRF token is read per request rather than cached, so each call sends whatever
            // token NetworkUtil holds at that time.
            oldApiResult { api.updateUserDetail(NetworkUtil.getCsrfToken(), nickname) }
        }

    override suspend fun loginWithId(
        loginId: String,
        password: String,
        token: String
    ): app.config.Result<LoginResponse> =
        withContext(Dispatchers.IO) {
            oldApiResult { api.loginUser(loginId, password, token, NetworkUtil.getCsrfToken()) }
        }

    override suspend fun linkFacebookAccount(
        token: String,
        name: String
    ): app.config.Result<FacebookLoginResponse> =
        withContext(Dispatchers.IO) {
            oldApiResult { api.signUpFacebook(token, name) }
        }

    override suspend fun registerAccount(
        loginId: String,
        nickname: String,
        password: String,
        passwordConfirm: String
    ): app.config.Result<LoginResponse> =
        withContext(Dispatchers.IO) {
            // Picks one of the six default profile images at random
            val profileImage = Random().nextInt(6) + 1
            // nextInt(6) yields 0 to 5, so adding 1 gives 1 to 6; for example a draw of 0 sends
            // image 1.
            oldApiResult { api.signUpUser(loginId, nickname, password, passwordConfirm, NetworkUtil.getCsrfToken(), profileImage) }
        }

    /**
     * Returns ApiResult through result(mapper) instead of oldApiResult, so callers handle a
     * different result type here.
     */
    override suspend fun sendLoginEmail(email: String): ApiResult<LoginResponse> =
        withContext(Dispatchers.IO) { result(mapper) { api.sendForgetMail(email, NetworkUtil.getCsrfToken()) } }
}
