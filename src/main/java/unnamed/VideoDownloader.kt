/*
 * Streams the body of an HTTP GET response into the given file and returns that same file. The
 * connection is wrapped for Firebase Performance monitoring, and the data is copied in 4096-byte
 * chunks.
 */
package unnamed

import android.content.Context
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object VideoDownloader {
    fun downloadToFile(
        url: String,
        context: Context,
        outputFile: File,
    ): File {
        val conn = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
        var input: InputStream? = null
        var out: FileOutputStream? = null
        return try {
            conn.requestMethod = "GET"
            conn.doInput = true
            conn.connect()
            // For an error status, HttpURLConnection throws here, so the exception reaches the
            // caller instead of the file being written.
            input = conn.inputStream
            out = FileOutputStream(outputFile)
            val buf = ByteArray(4096)
            var len: Int
            while (input.read(buf).also { len = it } != -1) out.write(buf, 0, len)
            out.flush()
            outputFile
        } finally {
            input?.close()
            out?.close()
            conn.disconnect()
        }
    }
}
