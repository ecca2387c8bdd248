/*
 * Factory functions that build app-wide objects from dependencies passed in: a billing manager, a
 * DeepLinkResolver, first-login state, a Coil image loader and several no-argument objects. Most
 * functions only construct and wire objects. provideBillingRepository also initializes its result,
 * and provideImageLoader sizes its caches. provideUserHelper needs a FirstLoginState, so
 * provideFirstLoginState must run before it.
 */
package app.di

import android.content.Context
import app.api.AccountApi
import app.api.ReceiptApi
import app.billing.BillingClientManager
import app.di2.DeepLinkResolver
import app.net.UrlBuilder
import app.net.WebviewAllowlistFlag
import app.room.FollowUpdateEvent
import app.room.FollowViewModel
import app.room.RefreshSignal
import app.util3.FirstLoginState
import app.util3.StreamDataSourceProvider
import app.util3.UserHelper
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import jp.obtarel.showroom.common.event.LocaleChangeEvent
import jp.obtarel.showroom.helper.NotificationHelper
import jp.obtarel.showroom.pref.BroadcastingDialogPref
import jp.obtarel.showroom.pref.Pref
import jp.obtarel.showroom.pref.SignUpPref
import jp.obtarel.showroom.pref.TEBeautyPref
import jp.obtarel.showroom.pref.UserPref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import rewardedad.RewardedAdHolder
import rewardedad.RewardedAdHolderImpl

internal object AppModule {

    fun provideBillingRepository(
        applicationContext: Context,
        billingDataSource: ReceiptApi,
    ): BillingClientManager {
        // Created and connected once, when first asked for; its users only reconnect it.
        return BillingClientManager(applicationContext, billingDataSource).apply { initialize() }
    }

    fun provideServerInfoRepository(
        serverInfoProvider: UrlBuilder,
    ): DeepLinkResolver {
        // The WebviewAllowlistFlag object is a fixed reference here, not a parameter; only the
        // UrlBuilder varies.
        return DeepLinkResolver(
            WebviewAllowlistFlag,
            serverInfoProvider
        )
    }

    fun provideFirstLoginState(
        signUpPref: SignUpPref,
        pref: Pref,
        ioDispatcher: CoroutineDispatcher
    ): FirstLoginState {
        return FirstLoginState(
            signUpPref = signUpPref,
            pref = pref,
            ioDispatcher = ioDispatcher

        )
    }
    fun provideFollowEvent(): FollowViewModel {
        return FollowViewModel()
    }

    fun provideImageLoader(
        applicationContext: Context,
        imageHttpClient: OkHttpClient
    ): ImageLoader {
        // The cache directory and its byte limit come from App's static helpers; a null directory
        // throws at the !! below, so no loader is built without one.
        val imageCacheDir = jp.obtarel.showroom.App.getImageCacheDir(applicationContext)
        val diskCacheSize = jp.obtarel.showroom.App.computeCacheSize(imageCacheDir)

        val diskCache = DiskCache.Builder()
            .directory(imageCacheDir!!)
            .maxSizeBytes(diskCacheSize)
            .build()

        return ImageLoader.Builder(applicationContext)
            .diskCache(diskCache)
            .memoryCache {
                // The memory cache may use up to 15% of the memory Coil treats as available to the
                // app; the lambda defers building it.
                MemoryCache.Builder(applicationContext)
                    .maxSizePercent(0.15)
                    .build()
            }
            .crossfade(true)
            .okHttpClient(imageHttpClient)
            .build()
    }

    fun provideLocaleChangeEvent(
        context: Context,
    ): LocaleChangeEvent {
        return LocaleChangeEvent(context)
    }

    fun provideFollowDetailEvent(): RefreshSignal {
        return RefreshSignal()
    }

    fun provideUserProfileHelper(): NotificationHelper {
        return NotificationHelper()
    }

    fun provideFollowUpdateEvent(): FollowUpdateEvent {
        return FollowUpdateEvent()
    }

    fun provideFirstRunHelper(
        applicationContext: Context
    ): StreamDataSourceProvider {
        return  StreamDataSourceProvider(applicationContext)
    }

    /**
     * Callers receive the RewardedAdHolder interface type; the implementation is handed the given
     * scope.
     */
    fun provideSessionTracker(coroutineScope: CoroutineScope): RewardedAdHolder {
        return RewardedAdHolderImpl(coroutineScope)
    }

    /**
     * All eight parameters are forwarded unchanged; besides the renaming noted below, dialogPref
     * becomes broadcastingDialogPref, coroutineScope becomes appScope and context becomes
     * applicationContext.
     */
    fun provideUserHelper(
        context: Context,
        coroutineScope: CoroutineScope,
        userPref: UserPref,
        accountDataSource: AccountApi,
        dialogPref: BroadcastingDialogPref,
        filterPref: TEBeautyPref,
        firstLoginState: FirstLoginState,
        ioDispatcher: CoroutineDispatcher,
    ): UserHelper {
        // Named arguments guard the mapping where names differ: accountDataSource is passed as
        // dataSource.
        return UserHelper(
            applicationContext = context,
            appScope = coroutineScope,
            dataSource = accountDataSource,
            userPref = userPref,
            broadcastingDialogPref = dialogPref,
            filterPref = filterPref,
            firstLoginState = firstLoginState,
            ioDispatcher = ioDispatcher
        )
    }
}
