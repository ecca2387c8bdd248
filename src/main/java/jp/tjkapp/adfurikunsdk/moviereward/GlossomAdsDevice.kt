/*
 * Collects facts about the host app, the device, its locale, its network and its advertising ID,
 * and hands each back as a plain string or integer code, using "" or 0 when a value can't be read.
 * Most members are stateless reads of the Context, Build or system services. Two pieces of state
 * are shared across calls: a lazily built country-code table, and the "GlossomAdsLibrary"
 * preferences file. In that file GetAdvertisingIdTask writes the keys idfa, idfa_limit and
 * idfa_time, which getAdvertisingInfo and getPreferencesAdvertisingId read back, and loadUserAgent
 * keeps its own userAgent key there.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.AsyncTask
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Base64
import android.webkit.WebSettings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Date
import java.util.HashMap

object GlossomAdsDevice {

    /**
     * Built on the first getIso3Map call and reused afterwards, so the table is filled only once
     * per process.
     */
    private var iso3Map:HashMap<String, String>? = null
    /**
     * Overwritten by every getAdvertisingInfo call before it is compared, so this default of one
     * minute only stands until the first call.
     */
    private var advertisingCacheInterval: Int = 60*1000    // ミリ秒

    /**
     * Looks up the "app_name" string resource by name in the app's own package; getIdentifier
     * yields 0 when no such resource exists, and that case returns "" without a resource read.
     */
    @JvmStatic
    fun getAppName(context: Context?): String {
        if (context != null) {
            val resources = context.resources
            val nameId = resources?.getIdentifier("app_name", "string", context.packageName ?: "") ?: 0
            if (nameId != 0) {
                try {
                    return context.resources?.getString(nameId) ?: ""
                } catch (e: Resources.NotFoundException) {
                    // 見つからないとき、例外発生するので、空で返す
                }
            }
        }
        return ""
    }

    /**
     * Reads versionName from the PackageManager entry of the app's own package, returning "" when
     * the context is null, the lookup throws, or versionName is null.
     */
    @JvmStatic
    fun getAppVersionName(context: Context?): String {
        if (context != null) {
            try {
                return context.packageManager?.getPackageInfo(context.packageName ?: "", 0)?.versionName
                        ?: ""
            } catch (e: Exception) {
                // 見つからないとき、例外発生するので、空で返す
            }
        }
        return ""
    }

    fun getPackageName(context: Context?): String {
        if (context != null) {
            return context.packageName ?: ""
        }
        return ""
    }

    @JvmStatic
    val osName: String
        get() = "Android"

    @JvmStatic
    val osVersion: String
        get() = Build.VERSION.RELEASE
    @JvmStatic
    val makerName: String
        get() = Build.MANUFACTURER

    @JvmStatic
    val modelName: String
        get() = Build.MODEL

    /**
     * Returns "" on every path: simOperator is read only to trigger any exception from the
     * telephony service, and its value is discarded.
     */
    @JvmStatic
    fun getCarrierName(context: Context?): String {
        if (context != null) {
            try {
                val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // 取得した値は返さない
                telManager.simOperator
            }catch (e: Exception) {
                return ""
            }

        }
        return ""
    }

    /**
     * Prefers the NetworkCapabilities transport of the active network and checks Wi-Fi before
     * cellular, so a network reporting both yields 2.
     */
    @JvmStatic
    fun getConnectionType(context: Context?): Int {
        // UNKNOWN = 0
        // ETHERNET = 1
        // WIFI = 2
        // CELL = 3

        val connMgr = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connMgr != null) {
            // Set only when the capabilities query throws; it is what switches on the older
            // activeNetworkInfo fallback below.
            var isConnected = false
            var type = 0

            // API Level 23以上
            try {
                val network = connMgr.activeNetwork
                val networkCapabilities = connMgr.getNetworkCapabilities(network)
                type = when {
                    // A null capabilities object, for example when there is no active network,
                    // counts as false here, so the result falls through to 0.
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false -> 2
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false -> 3
                    else -> 0
                }
            } catch (e: Exception) {
                // ここには基本到達しないはず
                isConnected = true
            }

            // API Level 23未満
            if (isConnected) {
                // In the fallback, a mobile or Wi-Fi network type overrides the result; any other
                // type, a null info or an exception keeps the earlier value, which is still 0 at
                // that point.
                try {
                    val nwi = connMgr.activeNetworkInfo
                    return when (nwi?.type) {
                        ConnectivityManager.TYPE_MOBILE -> 3
                        ConnectivityManager.TYPE_WIFI -> 2
                        else -> type
                    }
                } catch (e: Exception) {}
            }

            return type

        }
        // A null context, or a system service that is not a ConnectivityManager, gives UNKNOWN.
        return 0
    }

    /**
     * Returns 5 for large and extra-large screen layouts, 4 for every smaller or undefined size,
     * and 0 only when the context or its configuration is null.
     */
    @JvmStatic
    fun getDeviceType(context: Context?): Int {
        // PHONE = 4;
        // TABLET = 5;

        if (context != null) {
            val res = context.resources
            val config = res?.configuration
            if (config != null) {
                // Masking keeps only the size bits of screenLayout, so the comparison below is not
                // affected by the other layout flags packed into the same field.
                val screenSize = config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

                return when {
                    screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE -> 5
                    else -> 4
                }
            }
        }

        return 0
    }

    /**
     * Gives the two- or three-letter language code of the current configuration locale, for
     * example "ja", or "" when any link in the chain is null.
     */
    @JvmStatic
    fun getLocalLanguage(context: Context?) : String {
        if (context != null) {
            val resources = context.resources
            val configuration = resources?.configuration
            val locale = configuration?.locale
            return locale?.language ?: ""
        }

        return ""
    }

    /**
     * Turns the locale's two-letter country into its three-letter form through the table, for
     * example "JP" becomes "JPN".
     */
    @JvmStatic
    fun getISO3(context: Context?) : String? {
        var iso3 = ""
        if (context != null) {
            // Starts from the raw country code, so a country missing from the table, or mapped to
            // a blank value, is returned unchanged in its two-letter form, and an empty country
            // gives "".
            iso3 = context.resources.configuration.locale?.country ?: ""

            getIso3Map()?.let {
                val result = it[iso3]
                result?.let {
                    if (it.isNotBlank()) {
                        return it
                    }
                }
            }
        }
        return iso3
    }

    /**
     * Returns exactly what getISO3 returns, the three-letter code or its two-letter fallback, not
     * a display name.
     */
    @JvmStatic
    fun getCountryName(context: Context?) : String? {
        return getISO3(context)
    }

    /**
     * Answers from the cached advertising ID when it is younger than updateInterval milliseconds,
     * and otherwise starts a background fetch whose task calls the callback later.
     */
    fun getAdvertisingInfo(updateInterval: Int, callback: AdvertisingInfoCallback?) {
        // The interval is stored in the shared field, so it also governs any later freshness check
        // until another call replaces it.
        advertisingCacheInterval = updateInterval

        val prefs = GlossomAdsPreferencesUtil.getSharedPreferences(AdfurikunSdk.getAppContext(), "GlossomAdsLibrary")

        val time = Date().time

        val savedTime = prefs?.getLong("idfa_time", -1) ?: -1.toLong()
        // With updateInterval 60000, savedTime 1000 and time 50000, the age is 49000, which is
        // less than 60000, so the cached branch runs; at time 61000 the age reaches 60000 and a
        // new fetch starts. A missing timestamp (-1) always fetches.
        if (savedTime == -1.toLong() || advertisingCacheInterval <= time - savedTime) {
            val getAdvertisingIdTask = GetAdvertisingIdTask(time, callback)
            // The thread pool executor lets this task run in parallel with other AsyncTasks
            // instead of queuing behind them on the default serial executor.
            getAdvertisingIdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            return
        } else {
            // When limit-ad-tracking was stored as true, the stored ID is not decoded, and the
            // callback receives "" for it.
            val limitAdTracking = prefs?.getBoolean("idfa_limit", false) ?: false
            if (limitAdTracking) {
                callback?.finishAdvertisingInfo("", limitAdTracking)
            } else {
                var advertisingId: String? = prefs?.getString("idfa", "") ?: ""
                // The stored ID is Base64 text written by GetAdvertisingIdTask; a blank value
                // skips decoding and is passed on as it is.
                if (!advertisingId.isNullOrBlank()) {
                    advertisingId = GlossomAdsUtils.decode64(advertisingId)
                }
                callback?.finishAdvertisingInfo(advertisingId, limitAdTracking)
            }
        }
    }

    /**
     * Reads the stored ID directly, with no freshness check and no limit-ad-tracking check,
     * returning "" when the preferences are unavailable or decode64 gives null.
     */
    @JvmStatic
    fun getPreferencesAdvertisingId(context: Context?) : String {
        val prefs = GlossomAdsPreferencesUtil.getSharedPreferences(context, "GlossomAdsLibrary")
        if (prefs != null) {
            val advertisingIdBase64 = prefs.getString("idfa", "") ?: ""
            val advertisingId = GlossomAdsUtils.decode64(advertisingIdBase64)
            if (advertisingId != null) {
                return advertisingId
            }
        }
        return ""
    }

    /**
     * May call back twice: once at once with a non-blank cached user agent, and again from the
     * main thread with a freshly read one. A null context or a null main-thread handler skips the
     * second call, and with an empty cache the callback may never run at all.
     */
    @JvmStatic
    fun loadUserAgent(context: Context?, callback: ((userAgent: String) -> Unit?)? = null) {
        // User-Agentを保持する変数をセット、初期値は空文字にしておく
        var userAgent = ""

        if (context != null) {
            // Preferencesから取得する
            // 初期値は空文字にしておく
            userAgent = GlossomAdsPreferencesUtil.getString(context, "GlossomAdsLibrary", "userAgent", "")

            // 空文字ではない場合、callbackを返す
            if (userAgent.isNotBlank()) {
                callback?.invoke(userAgent)
            }

            // メインスレッドで実行する
            val mainThreadHandler = AdfurikunSdk.getMainThreadHandler()
            // getDefaultUserAgent runs inside this posted block, so it always runs on the main
            // thread whatever thread called loadUserAgent.
            mainThreadHandler?.post {
                // UserAgentを取得し、preferencesに保存する
                try {
                    // If this throws, userAgent keeps the cached value read above, so that value
                    // is written back and sent to the callback a second time.
                    userAgent = WebSettings.getDefaultUserAgent(context) ?: ""
                } catch(e: Exception) {
                    // 何もしない
                }

                // Preferencesに保存する
                GlossomAdsPreferencesUtil.setString(context, "GlossomAdsLibrary", "userAgent", userAgent)

                // callbackを返す
                callback?.invoke(userAgent)
            }
        }

    }

    /**
     * Fills the table on the first call only; keys are two-letter country codes and values their
     * three-letter forms, for example "US" maps to "USA".
     */
    private fun getIso3Map() : HashMap<String, String>? {
        if (iso3Map == null) {
            iso3Map =  HashMap<String, String>()
            iso3Map?.set("AF", "AFG")
            iso3Map?.set("AL", "ALB")
            iso3Map?.set("DZ", "DZA")
            iso3Map?.set("AS", "ASM")
            iso3Map?.set("AD", "AND")
            iso3Map?.set("AO", "AGO")
            iso3Map?.set("AI", "AIA")
            iso3Map?.set("AQ", "ATA")
            iso3Map?.set("AG", "ATG")
            iso3Map?.set("AR", "ARG")
            iso3Map?.set("AM", "ARM")
            iso3Map?.set("AW", "ABW")
            iso3Map?.set("AU", "AUS")
            iso3Map?.set("AT", "AUT")
            iso3Map?.set("AZ", "AZE")
            iso3Map?.set("BS", "BHS")
            iso3Map?.set("BH", "BHR")
            iso3Map?.set("BD", "BGD")
            iso3Map?.set("BB", "BRB")
            iso3Map?.set("BY", "BLR")
            iso3Map?.set("BE", "BEL")
            iso3Map?.set("BZ", "BLZ")
            iso3Map?.set("BJ", "BEN")
            iso3Map?.set("BM", "BMU")
            iso3Map?.set("BT", "BTN")
            iso3Map?.set("BO", "BOL")
            iso3Map?.set("BA", "BIH")
            iso3Map?.set("BW", "BWA")
            iso3Map?.set("BV", "BVT")
            iso3Map?.set("BR", "BRA")
            iso3Map?.set("IO", "IOT")
            iso3Map?.set("VG", "VGB")
            iso3Map?.set("BN", "BRN")
            iso3Map?.set("BG", "BGR")
            iso3Map?.set("BF", "BFA")
            iso3Map?.set("BI", "BDI")
            iso3Map?.set("KH", "KHM")
            iso3Map?.set("CM", "CMR")
            iso3Map?.set("CA", "CAN")
            iso3Map?.set("CV", "CPV")
            iso3Map?.set("KY", "CYM")
            iso3Map?.set("CF", "CAF")
            iso3Map?.set("TD", "TCD")
            iso3Map?.set("CL", "CHL")
            iso3Map?.set("CN", "CHN")
            iso3Map?.set("CX", "CXR")
            iso3Map?.set("CC", "CCK")
            iso3Map?.set("CO", "COL")
            iso3Map?.set("KM", "COM")
            iso3Map?.set("CD", "COD")
            iso3Map?.set("CG", "COG")
            iso3Map?.set("CK", "COK")
            iso3Map?.set("CR", "CRI")
            iso3Map?.set("CI", "CIV")
            iso3Map?.set("CU", "CUB")
            iso3Map?.set("CY", "CYP")
            iso3Map?.set("CZ", "CZE")
            iso3Map?.set("DK", "DNK")
            iso3Map?.set("DJ", "DJI")
            iso3Map?.set("DM", "DMA")
            iso3Map?.set("DO", "DOM")
            iso3Map?.set("EC", "ECU")
            iso3Map?.set("EG", "EGY")
            iso3Map?.set("SV", "SLV")
            iso3Map?.set("GQ", "GNQ")
            iso3Map?.set("ER", "ERI")
            iso3Map?.set("EE", "EST")
            iso3Map?.set("ET", "ETH")
            iso3Map?.set("FO", "FRO")
            iso3Map?.set("FK", "FLK")
            iso3Map?.set("FJ", "FJI")
            iso3Map?.set("FI", "FIN")
            iso3Map?.set("FR", "FRA")
            iso3Map?.set("GF", "GUF")
            iso3Map?.set("PF", "PYF")
            iso3Map?.set("TF", "ATF")
            iso3Map?.set("GA", "GAB")
            iso3Map?.set("GM", "GMB")
            iso3Map?.set("GE", "GEO")
            iso3Map?.set("DE", "DEU")
            iso3Map?.set("GH", "GHA")
            iso3Map?.set("GI", "GIB")
            iso3Map?.set("GR", "GRC")
            iso3Map?.set("GL", "GRL")
            iso3Map?.set("GD", "GRD")
            iso3Map?.set("GP", "GLP")
            iso3Map?.set("GU", "GUM")
            iso3Map?.set("GT", "GTM")
            iso3Map?.set("GN", "GIN")
            iso3Map?.set("GW", "GNB")
            iso3Map?.set("GY", "GUY")
            iso3Map?.set("HT", "HTI")
            iso3Map?.set("HM", "HMD")
            iso3Map?.set("VA", "VAT")
            iso3Map?.set("HN", "HND")
            iso3Map?.set("HK", "HKG")
            iso3Map?.set("HR", "HRV")
            iso3Map?.set("HU", "HUN")
            iso3Map?.set("IS", "ISL")
            iso3Map?.set("IN", "IND")
            iso3Map?.set("ID", "IDN")
            iso3Map?.set("IR", "IRN")
            iso3Map?.set("IQ", "IRQ")
            iso3Map?.set("IE", "IRL")
            iso3Map?.set("IL", "ISR")
            iso3Map?.set("IT", "ITA")
            iso3Map?.set("JM", "JAM")
            iso3Map?.set("JP", "JPN")
            iso3Map?.set("JO", "JOR")
            iso3Map?.set("KZ", "KAZ")
            iso3Map?.set("KE", "KEN")
            iso3Map?.set("KI", "KIR")
            iso3Map?.set("KP", "PRK")
            iso3Map?.set("KR", "KOR")
            iso3Map?.set("KW", "KWT")
            iso3Map?.set("KG", "KGZ")
            iso3Map?.set("LA", "LAO")
            iso3Map?.set("LV", "LVA")
            iso3Map?.set("LB", "LBN")
            iso3Map?.set("LS", "LSO")
            iso3Map?.set("LR", "LBR")
            iso3Map?.set("LY", "LBY")
            iso3Map?.set("LI", "LIE")
            iso3Map?.set("LT", "LTU")
            iso3Map?.set("LU", "LUX")
            iso3Map?.set("MO", "MAC")
            iso3Map?.set("MK", "MKD")
            iso3Map?.set("MG", "MDG")
            iso3Map?.set("MW", "MWI")
            iso3Map?.set("MY", "MYS")
            iso3Map?.set("MV", "MDV")
            iso3Map?.set("ML", "MLI")
            iso3Map?.set("MT", "MLT")
            iso3Map?.set("MH", "MHL")
            iso3Map?.set("MQ", "MTQ")
            iso3Map?.set("MR", "MRT")
            iso3Map?.set("MU", "MUS")
            iso3Map?.set("YT", "MYT")
            iso3Map?.set("MX", "MEX")
            iso3Map?.set("FM", "FSM")
            iso3Map?.set("MD", "MDA")
            iso3Map?.set("MC", "MCO")
            iso3Map?.set("MN", "MNG")
            iso3Map?.set("MS", "MSR")
            iso3Map?.set("MA", "MAR")
            iso3Map?.set("MZ", "MOZ")
            iso3Map?.set("MM", "MMR")
            iso3Map?.set("NA", "NAM")
            iso3Map?.set("NR", "NRU")
            iso3Map?.set("NP", "NPL")
            iso3Map?.set("AN", "ANT")
            iso3Map?.set("NL", "NLD")
            iso3Map?.set("NC", "NCL")
            iso3Map?.set("NZ", "NZL")
            iso3Map?.set("NI", "NIC")
            iso3Map?.set("NE", "NER")
            iso3Map?.set("NG", "NGA")
            iso3Map?.set("NU", "NIU")
            iso3Map?.set("NF", "NFK")
            iso3Map?.set("MP", "MNP")
            iso3Map?.set("NO", "NOR")
            iso3Map?.set("OM", "OMN")
            iso3Map?.set("PK", "PAK")
            iso3Map?.set("PW", "PLW")
            iso3Map?.set("PS", "PSE")
            iso3Map?.set("PA", "PAN")
            iso3Map?.set("PG", "PNG")
            iso3Map?.set("PY", "PRY")
            iso3Map?.set("PE", "PER")
            iso3Map?.set("PH", "PHL")
            iso3Map?.set("PN", "PCN")
            iso3Map?.set("PL", "POL")
            iso3Map?.set("PT", "PRT")
            iso3Map?.set("PR", "PRI")
            iso3Map?.set("QA", "QAT")
            iso3Map?.set("RE", "REU")
            iso3Map?.set("RO", "ROU")
            iso3Map?.set("RU", "RUS")
            iso3Map?.set("RW", "RWA")
            iso3Map?.set("SH", "SHN")
            iso3Map?.set("KN", "KNA")
            iso3Map?.set("LC", "LCA")
            iso3Map?.set("PM", "SPM")
            iso3Map?.set("VC", "VCT")
            iso3Map?.set("WS", "WSM")
            iso3Map?.set("SM", "SMR")
            iso3Map?.set("ST", "STP")
            iso3Map?.set("SA", "SAU")
            iso3Map?.set("SN", "SEN")
            iso3Map?.set("CS", "SCG")
            iso3Map?.set("SC", "SYC")
            iso3Map?.set("SL", "SLE")
            iso3Map?.set("SG", "SGP")
            iso3Map?.set("SK", "SVK")
            iso3Map?.set("SI", "SVN")
            iso3Map?.set("SB", "SLB")
            iso3Map?.set("SO", "SOM")
            iso3Map?.set("ZA", "ZAF")
            iso3Map?.set("GS", "SGS")
            iso3Map?.set("ES", "ESP")
            iso3Map?.set("LK", "LKA")
            iso3Map?.set("SD", "SDN")
            iso3Map?.set("SR", "SUR")
            iso3Map?.set("SJ", "SJM")
            iso3Map?.set("SZ", "SWZ")
            iso3Map?.set("SE", "SWE")
            iso3Map?.set("CH", "CHE")
            iso3Map?.set("SY", "SYR")
            iso3Map?.set("TW", "TWN")
            iso3Map?.set("TJ", "TJK")
            iso3Map?.set("TZ", "TZA")
            iso3Map?.set("TH", "THA")
            iso3Map?.set("TL", "TLS")
            iso3Map?.set("TG", "TGO")
            iso3Map?.set("TK", "TKL")
            iso3Map?.set("TO", "TON")
            iso3Map?.set("TT", "TTO")
            iso3Map?.set("TN", "TUN")
            iso3Map?.set("TR", "TUR")
            iso3Map?.set("TM", "TKM")
            iso3Map?.set("TC", "TCA")
            iso3Map?.set("TV", "TUV")
            iso3Map?.set("VI", "VIR")
            iso3Map?.set("UG", "UGA")
            iso3Map?.set("UA", "UKR")
            iso3Map?.set("AE", "ARE")
            iso3Map?.set("GB", "GBR")
            iso3Map?.set("UM", "UMI")
            iso3Map?.set("US", "USA")
            iso3Map?.set("UY", "URY")
            iso3Map?.set("UZ", "UZB")
            iso3Map?.set("VU", "VUT")
            iso3Map?.set("VE", "VEN")
            iso3Map?.set("VN", "VNM")
            iso3Map?.set("WF", "WLF")
            iso3Map?.set("EH", "ESH")
            iso3Map?.set("YE", "YEM")
            iso3Map?.set("ZM", "ZMB")
            iso3Map?.set("ZW", "ZWE")
        }
        return iso3Map
    }

    // ---------------------------------------------------------------------------- //
    // 内部で使う構造体
    // ---------------------------------------------------------------------------- //
    class GetAdvertisingIdTask(nowTime: Long, callback: AdvertisingInfoCallback?) : AsyncTask<Void, Void, Void?>() {

        /**
         * Time of the getAdvertisingInfo call that started this task, stored as idfa_time so the
         * cache age is measured from the request rather than from when the fetch finishes.
         */
        var nowTime: Long = 0
        /**
         * Written on the background thread and read in onPostExecute; it stays null when the fetch
         * fails or returns no info.
         */
        var mAdvertisingId: String? = null
        var mLimitAdTracking: Boolean = false

        var callback: AdvertisingInfoCallback? = null

        init {
            this.nowTime = nowTime
            this.callback = callback
        }

        /**
         * Runs on a pool thread, because getAdvertisingIdInfo blocks and is not allowed on the
         * main thread.
         */
        override fun doInBackground(vararg params: Void?) : Void? {

            val appContext = AdfurikunSdk.getAppContext()
            if (appContext != null) {
                try {
                    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
                    if (adInfo != null) {
                        mAdvertisingId = adInfo.id
                        mLimitAdTracking = adInfo.isLimitAdTrackingEnabled
                    }
                    return null
                } catch (e: NoClassDefFoundError) {
                    LogUtil.e("adfurikun", "Google Play Services SDK not installed!")
                } catch (e: Exception) {
                    LogUtil.e("adfurikun", "Advertising Id not available!")
                }
            }
            return null
        }

        /**
         * Runs on the main thread after doInBackground and saves the result only when a non-blank
         * ID was obtained.
         */
        override fun onPostExecute(result: Void?) {
            val localAdvertisingId = mAdvertisingId
            if (localAdvertisingId != null && localAdvertisingId.isNotBlank()) {
                // NO_WRAP keeps the encoded ID on a single line with no trailing newline, so the
                // stored string decodes back to the same ID.
                val advertisingIdBase64 = String(Base64.encode(localAdvertisingId.toByteArray(), Base64.NO_WRAP))

                GlossomAdsPreferencesUtil.setString(
                    AdfurikunSdk.getAppContext(),
                    "GlossomAdsLibrary",
                    "idfa",
                    advertisingIdBase64
                )

                GlossomAdsPreferencesUtil.setBoolean(
                    AdfurikunSdk.getAppContext(),
                    "GlossomAdsLibrary",
                    "idfa_limit",
                    mLimitAdTracking
                )

                // The timestamp is saved only together with a usable ID, so a failed fetch leaves
                // the old time in place and the next getAdvertisingInfo call fetches again instead
                // of serving an empty cache.
                GlossomAdsPreferencesUtil.setLong(
                    AdfurikunSdk.getAppContext(),
                    "GlossomAdsLibrary",
                    "idfa_time",
                    nowTime
                )
            }

            // Called on success and on failure alike; on failure the ID is null and the flag is
            // still false.
            callback?.finishAdvertisingInfo(mAdvertisingId, mLimitAdTracking)
        }

    }

    /**
     * Receives the advertising ID and limit-ad-tracking flag from either the cached branch of
     * getAdvertisingInfo or from GetAdvertisingIdTask.onPostExecute.
     */
    interface AdvertisingInfoCallback {
        fun finishAdvertisingInfo(advertisingId: String?, limitAdTracking: Boolean)
    }

}
