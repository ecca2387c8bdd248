package jp.obtarel.showroom.data.source.remote.net.value

import app.di.NetworkModule
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * How the room picks its stream from a streaming_url answer: the saved type and quality
 * first, then the adaptive hls_all stream, then the first one; entries without a usable URL are
 * dropped.
 */
class StreamingUrlListTest {
    private val mapper = NetworkModule.provideObjectMapper()

    private fun list(vararg entries: String) =
        mapper.readValue("""{"streaming_url_list":[${entries.joinToString(",")}]}""", StreamingUrlList::class.java)

    private fun hls(id: Int, quality: Int, type: String = "hls", url: String = "http://127.0.0.1/$id.m3u8") =
        """{"type":"$type","id":$id,"label":"q$quality","quality":$quality,"url":"$url"}"""

    @Test
    fun savedQualityThenAdaptiveThenFirst() {
        val urls = list(hls(1, 1000), hls(2, 500), hls(3, 0, "hls_all"))
        assertEquals(2, urls.searchStreamingEndpoint("hls", 500)!!.id)
        assertEquals(3, urls.searchStreamingEndpoint("hls", 250)!!.id)
        assertEquals(3, urls.searchStreamingEndpoint("hls_all", -1)!!.id)
        assertEquals(2, urls.getLowBitRateStreamingUrl()!!.id)
        assertEquals(1, list(hls(1, 1000), hls(2, 500)).searchStreamingEndpoint("lhls", 500)!!.id)
    }

    @Test
    fun entriesWithoutAUsableUrlAreDropped() {
        assertEquals(listOf(2), list(hls(1, 1000, url = ""), hls(2, 500)).streamingUrlList!!.map { it.id })
        assertEquals(0, list().streamingUrlList!!.size)
    }
}
