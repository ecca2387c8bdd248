/*
 * Prepares RTB tracking events for a tracker base set to GET. sendEvent drops null or blank URLs,
 * fills the URL's placeholders through expandMacros, and passes the result to the base class with
 * a null body.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.tracking

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsPreferencesUtil
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase

internal class GlossomAdsRTBTrackingTracker: GlossomAdsEventTrackerBase(
    GlossomAdsEventTrackerBase.TrackerType.TRACKING,
    "GlossomAdsLibrary_Tracking",
    "tracking",
    "glossomAdsLibraryTracking",
    10,
    2,
    4,
    GlossomAdsLoader.HttpMethod.GET
) {
    /**
     * Private here, so callers outside this class get expansion only through sendEvent. One random
     * value and one timestamp serve every occurrence of their placeholder within a call.
     */
    private fun expandMacros(src: String): String {

        var dst = src

        // キャッシュバスティング
        val num = (0..99999999).random()
        // The 0..99999999 range padded to 8 digits always yields exactly eight characters, e.g. 57
        // becomes "00000057".
        dst = dst.replace("[CACHEBUSTING]", num.toString().padStart(8, '0'))

        // タイムスタンプ
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        sdf.timeZone = TimeZone.getDefault()
        var timeSignature = sdf.format(Date())

        val regex = "(\\+|-)(\\d{2})(\\d{2})$"
        val timeSignatureReg = Regex(regex)
        // SimpleDateFormat's Z gives "+0900", and this rewrites it as "+09:00".
        timeSignature = timeSignatureReg.replace(timeSignature, "$1$2:$3")
        dst = dst.replace("[TIMESTAMP]", timeSignature)

        // IDFAの取得制限
        var idfaLimit = "0"
        GlossomAdsPreferencesUtil.getSharedPreferences(AdfurikunSdk.appContext, "GlossomAdsLibrary")?.run {
            val idfaLimitFlag = getBoolean("idfa_limit", false)
            if (idfaLimitFlag) {
                idfaLimit = "1"
            }
        }
        // The value becomes "1" only if idfa_limit is stored as true; otherwise, including when no
        // preferences are returned, it stays "0".
        dst = dst.replace("[LIMITADTRACKING]", idfaLimit)

        return dst
    }

    fun sendEvent(
        url: String?,
        uniqueId: String? = null
    ) {
        // Returns before any macro expansion, so a null, empty or whitespace-only URL produces no
        // event and no listener callbacks.
        if (url.isNullOrBlank()) return

        val convertedUrl = expandMacros(url)

        sendEvent(convertedUrl, null, uniqueId)
    }
}
