/*
 * Checks parseStopAppResponse on OkHttp responses built in memory. When a status header is "1",
 * Jackson reads the JSON body into a StopAppResponse whose flags follow the headers. Otherwise,
 * and for a body that is not JSON, it returns null.
 */
package app.remote

import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The maintenance / force-update job: a reply's status headers turn its body into a StopAppResponse. */
class AppStatusTest {
    private val mapper = ObjectMapper()

    /**
     * Every reply is a 503 with a JSON media type, so only the body and the headers differ between
     * cases.
     */
    private fun reply(body: String, vararg headers: Pair<String, String>): Response =
        Response.Builder()
            .request(Request.Builder().url("http://127.0.0.1/api/live/onlives").build())
            .protocol(Protocol.HTTP_1_1)
            .code(503)
            .message("Service Unavailable")
            .apply { headers.forEach { (name, value) -> header(name, value) } }
            .body(body.toResponseBody("application/json".toMediaType()))
            .build()

    @Test
    fun maintenanceReplyBecomesStopAppResponseWithTheHeaderFlags() {
        val stop = reply("""{"message":"closed for work","url":"http://127.0.0.1/maintenance"}""", "Maintenance" to "1")
            .parseStopAppResponse(mapper)!!
        assertEquals("closed for work", stop.message)
        assertEquals("http://127.0.0.1/maintenance", stop.url)
        assertTrue(stop.isMaintenance)
        assertFalse(stop.isForceUpdate)
        assertFalse(stop.isTermsAgreed)
    }

    @Test
    fun replyWithoutStatusHeadersIsLeftUnread() {
        // A status header set to "0" counts the same as no header.
        val response = reply("""{"message":"x"}""", "Maintenance" to "0")
        assertNull(response.parseStopAppResponse(mapper))
        // The body can still be read afterwards, so a reply without a status header is left
        // unconsumed.
        assertEquals("""{"message":"x"}""", response.body!!.string())
    }

    @Test
    fun unparsableBodyGivesNoStopAppResponse() {
        // A Force-Update header over an HTML body gives null rather than an exception.
        assertNull(reply("<html>", "Force-Update" to "1").parseStopAppResponse(mapper))
    }
}
