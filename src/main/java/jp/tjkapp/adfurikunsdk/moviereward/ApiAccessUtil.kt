// Stand-in for the Adfurikun SDK's server addresses and win notice (the ad service is not in the project): no Adfurikun server is known here, so its event and RTB addresses are blank and a win notice goes only to the URL
// the RTB content names.
package jp.tjkapp.adfurikunsdk.moviereward

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

object ApiAccessUtil {
    class WebAPIResult(val returnCode: Int, val errorMessage: String?)

    fun getLaunchEventUrl(): String = ""
    fun getSevereEventUrl(): String = ""
    fun getRtbAdUrl(): String = ""

    fun callWinAPI(
        url: String, infoId: String, chainId: String, loadId: String, sessionId: String,
        rtbCache: BaseMediatorCommon.RtbCache?, userAgent: String?
    ): WebAPIResult {
        if (url.isBlank()) return WebAPIResult(-1, "no win url")
        var con: HttpURLConnection? = null
        return try {
            con = URL(url).openConnection() as HttpURLConnection
            con.requestMethod = "POST"
            con.doOutput = true
            con.setRequestProperty("Content-Type", "application/json")
            userAgent?.let { con.setRequestProperty("User-Agent", it) }
            val body = JSONObject().put("info_id", infoId).put("chain_id", chainId).put("load_id", loadId)
                .put("session_id", sessionId).put("hint", rtbCache?.hint)
            con.outputStream.use { it.write(body.toString().toByteArray()) }
            WebAPIResult(con.responseCode, con.responseMessage)
        } catch (e: Exception) {
            WebAPIResult(-1, e.message)
        } finally {
            con?.disconnect()
        }
    }
}
