/*
 * Keeps the signed-in user's account data in UserPref, mirrors the gold balances into StateFlows
 * and announces login-state changes to the rest of the app. loadAccount fetches the account and
 * hands it to applyAccount, which writes every field to prefs and to App; loggedIn stores the ids
 * from a login response, and logout clears the stored fields. Login state is not a flag of its
 * own: hasLoginSession derives it from the stored login date and room-owner flag, and isRoomOwner,
 * updateLoginUserId and the age checks all build on it. loadAccountAsync wraps loadAccount for
 * callback callers and ties the request to a Lifecycle.
 */
package app.util3

import analytics.AppLogger
import android.content.Context
import android.text.TextUtils
import app.analytics.AdjustTracker
import app.api.AccountApi
import app.fcm.NotificationTokenRegistrar
import broadcast.menu.AgeLimit
import com.facebook.AccessToken
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.toServerException
import jp.obtarel.showroom.data.source.remote.net.value.Account
import jp.obtarel.showroom.data.source.remote.net.value.LoginResponse
import jp.obtarel.showroom.pref.BroadcastingDialogPref
import jp.obtarel.showroom.pref.TEBeautyPref
import jp.obtarel.showroom.pref.UserPref
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException

/**
 * ログイン・ログアウトに関する処理を行うクラス
 */
class UserHelper(
    private val applicationContext: Context,
    private val appScope: CoroutineScope,
    private val dataSource: AccountApi,
    private val userPref: UserPref,
    private val broadcastingDialogPref: BroadcastingDialogPref,
    private val filterPref: TEBeautyPref,
    private val firstLoginState: FirstLoginState,
    private val ioDispatcher: CoroutineDispatcher,
) {

    /**
     * Held only in memory: set by applyAccount and loggedIn, cleared by logout, so it stays null
     * after a process restart until one of those runs.
     */
    private var accountId: String? = null

    /**
     * Seeded from the stored values so collectors see the last known balance before any account
     * load; applyAccount, logout, setGold and the expiringGold setter keep flow and pref in step.
     */
    private val _goldFlow: MutableStateFlow<Int> = MutableStateFlow(userPref.SR_GOLD().get())
    val goldFlow: StateFlow<Int> = _goldFlow.asStateFlow()
    private val _expiringGoldFlow: MutableStateFlow<Int> = MutableStateFlow(userPref.expiringGold().get())
    val expiringGoldFlow: StateFlow<Int> = _expiringGoldFlow.asStateFlow()

    class LoginStatusEvent(val shouldReloadWebView: Boolean)

    /**
     * Default MutableSharedFlow has no replay and no buffer, so a collector that subscribes later
     * misses earlier events, and emit waits for current collectors.
     */
    private val _loginEvents = MutableSharedFlow<LoginStatusEvent>()
    val loginEventsFlow: SharedFlow<LoginStatusEvent> = _loginEvents

    private val _refreshEvents = MutableSharedFlow<Unit>()
    val refreshEventsFlow: SharedFlow<Unit> = _refreshEvents

    val app: App by lazy { applicationContext as App }

    /**
     * Each call gets its own SupervisorJob on the main dispatcher, so the callback runs on the
     * main thread; CancelOnDestroyObserver cancels the job at ON_DESTROY, and the finally block
     * removes the observer once the work ends either way.
     */
    fun loadAccountAsync(lifecycleOwner: LifecycleOwner, callback: LoadAccountCallback) {
        val job = SupervisorJob()
        val scope = CoroutineScope(job + Dispatchers.Main)
        val lifecycle = lifecycleOwner.lifecycle
        val observer = CancelOnDestroyObserver(job, lifecycle)
        lifecycle.addObserver(observer)

        scope.launch {
            try {
                val result = loadAccount()
                callback.onSuccess(result)
            } catch (e: CancellationException) {
                // Rethrown so a cancellation caused by ON_DESTROY is not reported to onError as a
                // failure.
                throw e
            } catch (e: Exception) {
                // ServerException and IntentionalException from loadAccount, and any other
                // failure, reach the callback through toApiError.
                callback.onError(e.toApiError())
            } finally {
                lifecycle.removeObserver(observer)
            }
        }
    }

    /**
     * An account flagged with an error throws before applyAccount, so the stored prefs keep their
     * previous values.
     */
    suspend fun loadAccount(): Account = withContext(Dispatchers.IO) {
        when (val result = dataSource.fetchAccount()) {
            is ApiResult.Success -> {
                val account = result.data
                if (account.hasError()) {
                    throw ApiError.ServerException(account.errorMessage())
                }
                applyAccount(account)
                account
            }

            is ApiResult.Error -> {
                // A 404 runs logout first, clearing the local session and posting a login status
                // event, then throws IntentionalException so the caller still sees a failure.
                if (result.code == 404) {
                    logout()
                    throw ApiError.IntentionalException()
                }
                throw ApiError.ServerException(result.message)
            }
        }
    }

    fun applyAccount(account: Account) {
        // The Facebook token is refreshed only when the server's Facebook flag differs from the
        // stored one and the SDK holds a current token.
        if (account.facebookAuth != userPref.SR_IS_FACEBOOK_AUTHED().get()) {
            if (AccessToken.getCurrentAccessToken() != null) {
                AccessToken.refreshCurrentAccessTokenAsync()
            }
        }

        // Read before the writes below because hasLoginSession looks at SR_IS_ROOM_OWNER, which is
        // overwritten a few lines down; with no stored session, the first load stores a login date
        // and posts a login event, and later loads find a nonzero date and post nothing.
        val wasLoggedIn = hasLoginSession
        userPref.SR_LOGIN_USER_ID().put(account.userId.toString())
        userPref.SR_OWNER_ROOM_ID().put(account.roomId.toString())
        userPref.SR_IS_ROOM_OWNER().put(account.isRoomOwner.toString())
        userPref.SR_USER_NAME().put(account.name.toString())
        userPref.SR_IMAGE_URL().put(account.image.toString())
        userPref.SR_AVATAR_URL().put(account.avatarUrl.toString())
        userPref.SR_LEVEL().put(account.level)
        userPref.SR_GOLD().put(account.gold)
        userPref.expiringGold().put(account.expiringGold)
        _goldFlow.value = account.gold
        _expiringGoldFlow.value = account.expiringGold
        userPref.SR_IS_TWITTER_AUTHED().put(account.twitterAuth)
        userPref.SR_IS_FACEBOOK_AUTHED().put(account.facebookAuth)
        userPref.SR_ENDED_EVENT_ID().put(account.endedEventId)
        userPref.SR_BIRTHDAY().put(account.birthday)
        userPref.SR_IS_LEGAL_REPRESENTATIVE_AGREED().put(account.isLegalRepresentativeAgreed)
        userPref.SR_GENDER().put(account.gender)
        userPref.SR_IS_SMS_AUTHED().put(account.smsAuth)
        accountId = account.accountId
        app.account = account

        if (!wasLoggedIn) {
            // Stored as epoch seconds in a string; hasLoginSession parses it back with toLong and
            // treats any nonzero value as a session.
            userPref.SR_LOGIN_DATE().put((System.currentTimeMillis() / 1000L).toString())
            notifyLoginStatusChanged(true)
        }

        updateLoginUserId()
        AppLogger.logBreadcrumb("account loaded : user_id(${account.userId}) account_id(${account.accountId}) room_id(${account.roomId}) is_room_owner(${account.isRoomOwner})")
    }

    /**
     * Reads the stored yyyyMMdd integer back as a date; any value that does not parse, such as 0,
     * which becomes "0", yields null.
     */
    fun parseBirthday(dateInt: Int): LocalDate? {
        return try {
            val dateStr = dateInt.toString()
            val birthday = LocalDate.parse(dateStr, DateTimeFormatter.ofPattern("yyyyMMdd"))
            birthday
        } catch (exception: Exception) {
            null
        }
    }

    fun formatBirthday(date: LocalDate): Int {
        // Inverse of parseBirthday: the date is printed as eight yyyyMMdd digits and stored as
        // that integer.
        return date.format(DateTimeFormatter.ofPattern("yyyyMMdd")).toInt()
    }

    /**
     * Stores the login date before updateLoginUserId runs so hasLoginSession is already true and
     * the logger gets the new user id; unlike applyAccount it posts no login status event and
     * fills no name or gold.
     */
    suspend fun loggedIn(response: LoginResponse, accountId: String) {
        withContext(ioDispatcher) {
            userPref.SR_LOGIN_DATE().put((System.currentTimeMillis() / 1000L).toString())
            this@UserHelper.accountId = accountId
            userPref.SR_LOGIN_USER_ID().put(response.user_id.toString())
            userPref.SR_IS_ROOM_OWNER().put(response.is_room_owner.toString())
            userPref.SR_OWNER_ROOM_ID().put(response.room_id.toString())

            if (!firstLoginState.isCompletedFirstLogin()) {
                firstLoginState.markCompleted()
            }
            updateLoginUserId()
            AdjustTracker.addUserIdParameter(response.user_id)
            NotificationTokenRegistrar.fetchToken()
            AppLogger.logBreadcrumb("login : user_id(${response.user_id}) account_id(${accountId}) room_id(${response.room_id}) is_room_owner(${response.is_room_owner})")
        }
    }

    fun logout() {
        AppLogger.logBreadcrumb("logout")
        // Runs before the removals below because it reads the stored Facebook flag that is cleared
        // afterwards.
        if (userPref.SR_IS_FACEBOOK_AUTHED().get()) {
            if (AccessToken.getCurrentAccessToken() != null) {
                AccessToken.refreshCurrentAccessTokenAsync()
            }
        }

        userPref.SR_LOGIN_USER_ID().remove()
        userPref.SR_LOGIN_DATE().remove()
        userPref.SR_USER_NAME().remove()
        userPref.SR_IS_ROOM_OWNER().remove()
        userPref.SR_OWNER_ROOM_ID().remove()
        userPref.SR_LEVEL().remove()
        userPref.SR_GOLD().remove()
        userPref.expiringGold().remove()
        // The flows take whatever the prefs return after removal, so they follow the pref defaults
        // rather than a fixed zero.
        _goldFlow.value = userPref.SR_GOLD().get()
        _expiringGoldFlow.value = userPref.expiringGold().get()
        userPref.SR_IMAGE_URL().remove()
        userPref.SR_AVATAR_URL().remove()
        userPref.SR_IS_FACEBOOK_AUTHED().remove()
        userPref.SR_IS_TWITTER_AUTHED().remove()
        userPref.SR_ENDED_EVENT_ID().remove()
        userPref.SR_BIRTHDAY().remove()
        userPref.SR_IS_LEGAL_REPRESENTATIVE_AGREED().remove()
        userPref.SR_GENDER().remove()
        userPref.SR_IS_SMS_AUTHED().remove()
        accountId = null
        app.account = Account()

        broadcastingDialogPref.deletePrefs()

        // the effect button badge state survives the effect preference reset
        val isBadgeVisible = filterPref.isEffectButtonBadgeVisible()
        filterPref.deleteEffectPreferences()
        filterPref.setIsEffectButtonBadgeVisible(isBadgeVisible)

        // Runs after the removals so the logger user group follows the cleared login state.
        updateLoginUserId()
        AdjustTracker.removeUserIdParameter()
        NotificationTokenRegistrar.fetchToken()
        CollaborationBadgeStore.clear()

        notifyLoginStatusChanged(true)
    }


    /**
     * The server call runs on the caller's dispatcher; the local logout happens only after a
     * successful response, so any server error leaves the local session intact.
     */
    suspend fun logoutWithServer() {
        when (val result = dataSource.fetchRegistrationResult()) {
            is ApiResult.Success -> {
                val response = result.data
                if (response.hasError()) {
                    AppLogger.logFormatted(response.errorMessage())
                    throw ApiError.ServerException(response.errorMessage())
                }
                withContext(Dispatchers.IO) {
                    logout()
                }
            }
            is ApiResult.Error -> throw result.toServerException()
        }
    }

    /**
     * The event reaches app.postEvent synchronously, then the flow emission is launched in
     * appScope so the caller never suspends on slow collectors.
     */
    fun notifyLoginStatusChanged(shouldReloadWebView: Boolean) {
        val event = LoginStatusEvent(shouldReloadWebView)
        app.postEvent(event)
        appScope.launch {
            _loginEvents.emit(event)
        }
    }

    val accountIdValue: String?
        get() = accountId

    /**
     * The result is discarded and no pref is written; only a failure, rethrown as ServerException
     * with code, response and type, matters. registerBirthday takes the consent flag before
     * gender, unlike this method's parameters.
     */
    suspend fun postRequiredInfo(
        birthYear: Int?,
        birthMonth: Int?,
        birthDay: Int?,
        gender: Int?,
        isLegalRepresentativeAgreed: Int?
    ) {
        withContext(Dispatchers.IO) {
            when (val result = dataSource.registerBirthday(
                birthYear,
                birthMonth,
                birthDay,
                isLegalRepresentativeAgreed,
                gender
            )) {
                is ApiResult.Success -> result.data
                is ApiResult.Error -> throw ApiError.ServerException(
                    result.message,
                    code = result.code,
                    apiResponse = result.response,
                    errorType = result.errorType
                )
            }
        }
    }

    /**
     * Writes locally what postRequiredInfo sends; the birthday goes through formatBirthday so
     * parseBirthday can read it back.
     */
    suspend fun saveRequiredInfo(
        birthday: LocalDate,
        gender: Int,
        isLegalRepresentativeAgreed: Int
    ) {
        userPref.SR_BIRTHDAY().put(formatBirthday(birthday))
        userPref.SR_GENDER().put(gender)
        userPref.SR_IS_LEGAL_REPRESENTATIVE_AGREED().put(isLegalRepresentativeAgreed)
    }

    /**
     * Like the login events, this waits for current collectors and is lost to those that subscribe
     * later.
     */
    suspend fun emitRefresh() {
        _refreshEvents.emit(Unit)
    }

    interface LoadAccountCallback {
        fun onSuccess(account: Account)
        fun onError(error: ApiError)
    }

    // logged in when a login date is stored or the stored room owner flag is "1"
    val hasLoginSession: Boolean
        get() = try {
            // An empty or non-numeric date makes toLong throw, which is logged and counts as
            // logged out; the owner check here matches only "1".
            userPref.SR_LOGIN_DATE().get().toLong() != 0L || userPref.SR_IS_ROOM_OWNER().get() == "1"
        } catch (ex: Exception) {
            AppLogger.logError(ex)
            false
        }

    val loginUserId: String
        get() = try {
            val loginUserId = userPref.SR_LOGIN_USER_ID().get()
            // Falls back to "0" for an empty value or any read failure.
            if (TextUtils.isEmpty(loginUserId)) "0" else loginUserId
        } catch (ex: Exception) {
            "0"
        }

    val loginUserIdAsInt: Int
        get() = loginUserId.toInt()

    // The call forms other classes use for the members above.
    fun hasLoginSession(): Boolean = hasLoginSession

    fun isLoggedIn(): Boolean = hasLoginSession

    /**
     * The property getter already compiles to getLoginUserIdAsInt, so this function needs another
     * JVM name to avoid a platform declaration clash; the same holds for getLoginUserId.
     */
    @JvmName("loginUserIdAsIntOf")
    fun getLoginUserIdAsInt(): Int = loginUserIdAsInt

    @JvmName("loginUserIdOf")
    fun getLoginUserId(): String = loginUserId

    val loginEvents: SharedFlow<LoginStatusEvent>
        get() = loginEventsFlow

    fun updateLoginUserId() {
        // Sets the logger user group to the stored id while a session exists and clears it
        // otherwise.
        if (hasLoginSession) {
            AppLogger.setUserGroup(userPref.SR_LOGIN_USER_ID().get())
        } else {
            AppLogger.setUserGroup(null)
        }
    }

    val isRoomOwner: Boolean
        get() {
            if (!hasLoginSession) {
                return false
            }
            try {
                val owner = userPref.SR_IS_ROOM_OWNER().get()
                // Accepts "1" or "true", while hasLoginSession counts only "1" as a session.
                return "1" == owner || "true" == owner
            } catch (e: Exception) {
                AppLogger.logError(e)
            }
            return false
        }

    val isSmsAuthed: Boolean
        get() = userPref.SR_IS_SMS_AUTHED().get()

    val isLegalRepresentativeAgreed: Boolean
        get() = userPref.SR_IS_LEGAL_REPRESENTATIVE_AGREED().get() == 1

    fun isRoomOwnerOf(roomId: Int): Boolean {
        if (!isRoomOwner) {
            return false
        }
        return roomId == getOwnerRoomId()
    }

    fun getGold(): Int {
        return userPref.SR_GOLD().get()
    }

    fun setGold(gold: Int) {
        // The pref is written only on change, but the flow is always assigned; a StateFlow ignores
        // a value equal to its current one.
        if (userPref.SR_GOLD().get() != gold) {
            userPref.SR_GOLD().put(gold)
        }
        _goldFlow.value = gold
    }

    var expiringGold: Int
        get() = userPref.expiringGold().get()
        set(expiringGold) {
            if (userPref.expiringGold().get() != expiringGold) {
                userPref.expiringGold().put(expiringGold)
            }

            _expiringGoldFlow.value = expiringGold
        }

    /* room owner's room id */
    fun getOwnerRoomId(): Int {
        // Any parse failure is logged and the method returns 0.
        try {
            val res = userPref.SR_OWNER_ROOM_ID().get()
            return res.toInt()
        } catch (ex: java.lang.Exception) {
            AppLogger.logError(ex)
        }
        return 0
    }

    fun getGender(): Int {
        return userPref.SR_GENDER().get()
    }

    fun getBirthday(): Int {
        return userPref.SR_BIRTHDAY().get()
    }

    fun getAgeRestriction(): AgeLimit {
        // Without a session the strictest limit applies; with a session but no parsable birthday
        // no limit applies.
        if (!hasLoginSession) return AgeLimit.UNDER_16

        val birthday = parseBirthday(getBirthday()) ?: return AgeLimit.NONE

        // Period years counts whole years: age 15 gives UNDER_16, 16 or 17 gives UNDER_18, 18 or
        // more gives NONE, and a negative age from a future birthday also falls to NONE.
        val age = Period.between(birthday, LocalDate.now()).years
        return when {
            age in 0..15 -> AgeLimit.UNDER_16
            age in 16..17 -> AgeLimit.UNDER_18
            else -> AgeLimit.NONE
        }
    }

    /**
     * No setting in the app turns gift sending by long press off, so it is always allowed.
     */
    fun isLongPressSendDisabled(): Boolean = false

    fun hasBirthday(): Boolean {
        return parseBirthday(getBirthday()) != null
    }

    fun isUnder13(): Boolean {
        // With no parsable birthday the user is not treated as under 13.
        val birthday = parseBirthday(getBirthday()) ?: return false

        val age = Period.between(birthday, LocalDate.now()).years
        return age < 13
    }

    fun isMinorWithoutConsent(): Boolean {
        return isUnder13() && !isLegalRepresentativeAgreed
    }

    fun needsRequiredInfo(): Boolean {
        // Required info is asked only of logged-in users who lack a birthday or are under 13
        // without a stored consent value of 1.
        return hasLoginSession && (!hasBirthday() || isMinorWithoutConsent())
    }
}
