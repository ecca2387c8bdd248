// Stand-in for the Adfurikun SDK's global state (the SDK core is not in the project): context, activity, main handler, device and app facts read from the device; no ad network is ever started here.
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import java.lang.ref.WeakReference

/**
 * This is process-wide state held in a singleton. The app context is set once, by whichever of
 * init or setActivity first sees a non-null value.
 */
object AdfurikunSdk {
    enum class Sound { DEFAULT, ENABLE, DISABLE }

    class AppInfo(private val context: Context) {
        /**
         * Each read asks the helper again, so the values reflect the context at the time of the
         * read.
         */
        val packageName: String get() = GlossomAdsDevice.getPackageName(context)
        val appName: String get() = GlossomAdsDevice.getAppName(context)
        val appVersionName: String get() = GlossomAdsDevice.getAppVersionName(context)
        fun getFilesPath(): String = context.filesDir.path
        fun getCachePath(): String = context.cacheDir.path
    }

    class DeviceInfo(context: Context) {
        /**
         * These values are read once, when the object is built. getDeviceInfo builds a new one on
         * each call, so each call takes fresh readings.
         */
        val deviceType: Int = GlossomAdsDevice.getDeviceType(context)
        val screenSize: DisplayMetrics? = GlossomAdsUtils.getScreenSize(context)
        val connectionType: Int = GlossomAdsDevice.getConnectionType(context)
        val country: String? = GlossomAdsDevice.getCountryName(context)
        val language: String = GlossomAdsDevice.getLocalLanguage(context)
        val carrier: String = GlossomAdsDevice.getCarrierName(context)
        /**
         * FileUtil.getDataFreeSpace returns 0 when the free space cannot be read.
         */
        val diskspace: Long = FileUtil.getDataFreeSpace()
    }

    private const val VERSION = "4.4.0"

    /** The rewarded slots by app id; this stand-in's slots carry no mediator. */
    val mMovieMap = HashMap<String, AdfurikunMovieReward>()
    /**
     * A weak reference keeps this object from holding a finished activity in memory.
     * currentActivity becomes null once the activity is collected.
     */
    private var activityRef: WeakReference<Activity>? = null

    @get:JvmName("appContextValue")
    var appContext: Context? = null
        /**
         * The private setter leaves only init and setActivity able to set this, and both do so
         * only while it is still null.
         */
        private set

    /**
     * The JvmName avoids a clash with the explicit getMainThreadHandler(). The Handler is built on
     * first use and is bound to the main looper.
     */
    @get:JvmName("mainThreadHandlerValue")
    val mainThreadHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    @get:JvmName("currentActivityValue")
    val currentActivity: Activity? get() = activityRef?.get()

    val connectivityManager: ConnectivityManager?
        get() = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    fun init(context: Context?) {
        // setActivity runs first and may already set appContext from the activity's application
        // context.
        if (context is Activity) setActivity(context)
        // The fallback to the context itself covers an applicationContext of null. A null context
        // changes nothing.
        if (context != null && appContext == null) appContext = context.applicationContext ?: context
    }

    fun initLocal(activity: Activity?) = init(activity)

    fun setActivity(activity: Activity?) {
        // A null activity leaves the earlier reference in place.
        activity?.let { activityRef = WeakReference(it) }
        if (appContext == null) appContext = activity?.applicationContext
    }

    fun getAppContext(): Context? = appContext
    fun getMainThreadHandler(): Handler? = mainThreadHandler
    fun getCurrentActivity(): Activity? = currentActivity
    /**
     * This returns "" when no activity is held.
     */
    fun getCurrentActivityName(): String = currentActivity?.javaClass?.name ?: ""
    fun getVersion(): String = VERSION

    /**
     * getAppInfo and getDeviceInfo both return null until init has set a context.
     */
    fun getAppInfo(): AppInfo? = appContext?.let { AppInfo(it) }
    fun getDeviceInfo(): DeviceInfo? = appContext?.let { DeviceInfo(it) }
    fun getFilePreferences(): SharedPreferences? = GlossomAdsPreferencesUtil.getSharedPreferences(appContext, "adfurikun")

    fun isConnected(): Boolean = GlossomAdsUtils.isConnected(appContext)
    /**
     * The whole string must be letters or digits. "abc123" passes, while "abc-1", "" and " " fail.
     */
    fun validateAppId(appId: String?): Boolean = !appId.isNullOrBlank() && appId.matches(Regex("[0-9a-zA-Z]+"))
    fun getLimitAdTracking(): Boolean =
        GlossomAdsPreferencesUtil.getSharedPreferences(appContext, "GlossomAdsLibrary")?.getBoolean("idfa_limit", false) ?: false
    /**
     * This returns "" while tracking is limited and the helper's stored id otherwise.
     */
    fun getAdvertisingIdByLimitAdTracking(): String = if (getLimitAdTracking()) "" else GlossomAdsDevice.getPreferencesAdvertisingId(appContext)
    fun isAdNetworkTestMode(): Boolean = false

    fun getPlatformType(): String? = null
    fun getPlatformVersion(): String? = null
    fun getPlatformEngineType(): String? = null
    fun getPlatformEngineVersion(): String? = null

    fun releaseAdPlaying() {
        LogUtil.d("adfurikun", "AdfurikunSdk: ad playing released")
    }
}
