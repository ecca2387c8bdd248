/*
 * Prepares RTB beacon events for a tracker base set to POST. expandMacros fills the placeholders
 * in a URL, and sendEvent then passes the expanded URL, the body, the id and a final 0 to the base
 * class.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.beacon

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsPreferencesUtil
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase

internal class GlossomAdsRTBBeaconTracker: GlossomAdsEventTrackerBase(
    GlossomAdsEventTrackerBase.TrackerType.BEACON,
    "GlossomAdsLibrary_Beacon",
    "beacon",
    "glossomAdsLibraryBeacon",
    10,
    2,
    4,
    GlossomAdsLoader.HttpMethod.POST
) {
    /**
     * Each placeholder is replaced at every occurrence, and one random number and one timestamp
     * are drawn per call, so repeated placeholders get the same value.
     */
    fun expandMacros(src: String): String {

        var dst = src

        // キャッシュバスティング
        val num = (0..99999999).random()
        // The range is 0..99999999 inclusive, so padding gives a fixed width of 8 digits, e.g.
        // 4821 becomes "00004821".
        dst = dst.replace("[CACHEBUSTING]", num.toString().padStart(8, '0'))

        // タイムスタンプ
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        sdf.timeZone = TimeZone.getDefault()
        var timeSignature = sdf.format(Date())

        val regex = "(\\+|-)(\\d{2})(\\d{2})$"
        val timeSignatureReg = Regex(regex)
        // Puts a colon into the trailing zone offset, e.g. "+0900" becomes "+09:00".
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
        // This is "1" only when the stored idfa_limit flag is true; a false or absent flag, or no
        // preferences, leaves "0".
        dst = dst.replace("[LIMITADTRACKING]", idfaLimit)

        return dst
    }

    fun sendEvent(
        url: String,
        uniqueId: String,
        body: String
    ) {

        val convertedUrl = expandMacros(url)

        sendEvent(convertedUrl, body, uniqueId, 0)
    }

}
