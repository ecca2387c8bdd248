package app.remote

import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import jp.obtarel.showroom.data.source.remote.net.value.StopAppResponse
import retrofit2.Response

/**
 * Reads the app status headers; when any of them is "1", parses the body as a
 * [StopAppResponse] and stores the header flags on it. Returns null otherwise
 * or when the body cannot be parsed.
 */
@Throws(IOException::class)
internal fun okhttp3.Response.parseStopAppResponse(mapper: ObjectMapper): StopAppResponse? {
    val maintenance = "1" == header("Maintenance")
    val forceUpdate = "1" == header("Force-Update")
    val termsAgreed = "1" == header("Terms-Agreed")
    // Returning before the body is read leaves it unconsumed for normal handling when no flag is
    // set.
    if (!maintenance && !forceUpdate && !termsAgreed) return null

    // A missing body becomes an empty string, which fails to parse and yields null.
    val bodyString = body?.string().orEmpty()
    return runCatching { mapper.readValue(bodyString, StopAppResponse::class.java) }
        .getOrNull()
        ?.also {
            // Header values override any flags parsed from the body.
            it.isMaintenance = maintenance
            it.isForceUpdate = forceUpdate
            it.isTermsAgreed = termsAgreed
        }
}

/**
 * Checks the same three headers without reading the body.
 */
internal fun <T> Response<T>.hasAppStatusHeaders(): Boolean {
    val maintenance = "1" == headers()["Maintenance"]
    val forceUpdate = "1" == headers()["Force-Update"]
    val termsAgreed = "1" == headers()["Terms-Agreed"]
    return maintenance || forceUpdate || termsAgreed
}
