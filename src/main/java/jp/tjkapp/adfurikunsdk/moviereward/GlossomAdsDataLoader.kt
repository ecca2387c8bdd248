/*
 * Carries out one HTTP exchange for a GlossomAdsLoader and turns the reply into a
 * GlossomAdsResponse. Both constructors store the handler, listener, URL, method, read and
 * connection timeouts (default 15000 each) and body compression flag in inherited fields. The
 * second constructor also takes a ready-made parameter string. task reads the whole body from the
 * connection, unzips it when the content type mentions gzip, and fills the response with the text
 * and status code. The response is marked successful only on HTTP 200.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Handler

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.util.zip.GZIPInputStream

class GlossomAdsDataLoader : GlossomAdsLoader {

    /**
     * mParamsString, mParams and mJsonObject are not assigned here.
     */
    constructor(
        handler: Handler?,
        listener: OnLoaderFinishListener?,
        url: String?,
        method: HttpMethod,
        readTimeout: Int = 15000,
        connectionTimeout: Int = 15000,
        bodyCompression: Int = 0
    ) {
        mHandler = handler
        mListener = listener
        mUrl = url
        mHttpMethod = method
        mReadTimeout = readTimeout
        mConnectionTimeout = connectionTimeout
        mBodyCompression = bodyCompression
    }

    /**
     * mParams and mJsonObject are cleared, so the parameter string is the only body field this
     * form sets.
     */
    constructor(
        handler: Handler?,
        listener: OnLoaderFinishListener?,
        url: String?,
        method: HttpMethod,
        paramsString: String?,
        readTimeout: Int = 15000,
        connectionTimeout: Int = 15000,
        bodyCompression: Int = 0
    ) {
        mHandler = handler
        mListener = listener
        mUrl = url
        mHttpMethod = method
        mParamsString = paramsString
        mParams = null
        mJsonObject = null
        mReadTimeout = readTimeout
        mConnectionTimeout = connectionTimeout
        mBodyCompression = bodyCompression
    }

    @Throws(IOException::class)
    override fun task(
        con: HttpURLConnection?,
        gResponse: GlossomAdsResponse?,
        paramString: String?
    ) {
        var br: BufferedReader? = null
        try {
            if (con != null) {

                // The check looks at Content-Type, not Content-Encoding; a type such as
                // application/gzip is also unzipped.
                val inputStream = if (con.contentType != null && con.contentType.contains("gzip")) {
                    GZIPInputStream(con.inputStream)
                } else {
                    con.inputStream
                }

                // The input is buffered at 0x1400 = 5120 bytes and decoded as UTF-8.
                br = BufferedReader(InputStreamReader(
                    BufferedInputStream(inputStream, 0x1400), "UTF-8"))
                val sb = StringBuilder()
                var line: String?
                while (br.readLine().also { line = it } != null) {
                    sb.append(line)
                }
                gResponse?.data = sb.toString()
                // Any status other than 200 leaves isSuccess unchanged; a null connection leaves
                // the response untouched.
                gResponse?.responseCode = con.responseCode
                if (gResponse != null && gResponse.responseCode == HttpURLConnection.HTTP_OK) {
                    gResponse.isSuccess = true
                }
            }

        } finally {
            // The reader is closed even when reading throws, and the IOException still reaches the
            // caller.
            GlossomAdsUtils.close(br)
        }
    }
}
