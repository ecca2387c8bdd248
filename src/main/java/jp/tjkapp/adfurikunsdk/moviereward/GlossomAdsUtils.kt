/*
 * Stateless helpers: URL and Base64 text conversion, quiet stream closing, JSON from a string map,
 * connectivity checks, stack-trace capture, hex hashing and screen metrics. Most methods catch
 * their own failures and return an empty string, null, false or a default object instead of
 * throwing, so callers must read those values as failure. The hash methods pass their digest bytes
 * through bytesToHex. The event-file count reads files through the SDK's stored application
 * context.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Base64
import android.util.DisplayMetrics
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.io.Reader
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.json.JSONObject

object GlossomAdsUtils {
    @JvmStatic
    fun decode(str: String?): String {
        // Null, empty or whitespace-only input returns an empty string. A malformed escape such as
        // "%G1" throws IllegalArgumentException, which also becomes an empty string, so bad input
        // looks the same as blank input.
        return if (str == null || str.isBlank()) {
            ""
        } else try {
            URLDecoder.decode(str, "UTF-8")
        } catch (ignored: UnsupportedEncodingException) {
            ""
        } catch (ignored: IllegalArgumentException) {
            ""
        }
    }

    @JvmStatic
    fun encode(str: String?): String {
        // Blank input is not encoded at all. Otherwise form encoding applies, so "a b&c" becomes
        // "a+b%26c".
        return if (str == null || str.isBlank()) {
            ""
        } else try {
            URLEncoder.encode(str, "UTF-8")
        } catch (ignored: UnsupportedEncodingException) {
            ""
        }
    }

    @JvmStatic
    fun decode64(str: String?): String {
        return if (str == null || str.isBlank()) {
            ""
        } else try {
            // Flag 2 is Base64.NO_WRAP. The decoded bytes are read as UTF-8, and any decoding
            // failure yields an empty string.
            String(Base64.decode(str, 2), Charsets.UTF_8)
        } catch (ignored: Exception) {
            ""
        }
    }

    /**
     * Each close overload skips null and prints a failed close instead of throwing it, so it can
     * sit in a finally block without hiding an earlier exception.
     */
    @JvmStatic
    fun close(out: FileOutputStream?) {
        try {
            out?.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @JvmStatic
    fun close(out: OutputStream?) {
        try {
            out?.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @JvmStatic
    fun close(reader: Reader?) {
        try {
            reader?.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @JvmStatic
    fun close(inStream: InputStream?) {
        try {
            inStream?.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @JvmStatic
    fun getJsonString(params: HashMap<String, String>?): String {
        try {
            // The elvis operator binds tighter than the comparison, so a null map counts as size
            // 0, and both null and empty maps fall through to an empty string.
            if (params?.size ?: 0 > 0) {
                val json = JSONObject()
                for (key in params!!.keys) {
                    // JSONObject.put with a null value removes the key, so entries whose value is
                    // null are left out of the output.
                    json.put(key, params!![key])
                }
                return json.toString()
            }
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "*****error is " + e.message)
        }
        return ""
    }

    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        if (context != null) {
            val connectivityManager =
                context.getSystemService("connectivity") as ConnectivityManager

            // From Android Q the active network's capabilities decide. Wi-Fi, cellular, VPN or
            // Ethernet transport counts as connected, without checking that the internet is
            // actually reachable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (activeNetwork != null && (activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || activeNetwork.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR) || activeNetwork.hasTransport(
                        NetworkCapabilities.TRANSPORT_VPN) || activeNetwork.hasTransport(
                        NetworkCapabilities.TRANSPORT_ETHERNET))
                ) {
                    return true
                }
            } else {
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if (activeNetworkInfo != null) {
                    // Below Q the legacy NetworkInfo flag decides, and a null active network means
                    // offline.
                    return activeNetworkInfo.isConnected
                }
            }
        }
        return false
    }

    @JvmStatic
    fun printStackTrace(e: Exception): String {
        // The trace is printed into an in-memory writer and flushed before it is read back as
        // text.
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        pw.flush()
        val sStackTrace = sw.toString()
        pw.close()
        return sStackTrace
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first. Masking with 0xFF maps
     * negative bytes into 0–255, so byte -1 gives v=255 and "ff", while 10 gives "0a".
     */
    fun bytesToHex(bytes: ByteArray): String {
        val hexArray = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    fun convertDpToPixel(context: Context, dp: Int): Float {
        // The result is not rounded: 16 dp at density 2.0 gives 32.0 px.
        return dp * context.resources.displayMetrics.density
    }

    /**
     * Hashes the UTF-8 bytes of text into 40 lowercase hex characters, or returns an empty string
     * if the algorithm is unavailable.
     */
    fun convertToSHA1(text: String): String {
        val convertedHASH: ByteArray
        try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-1")
            digest.update(text.toByteArray(Charset.forName("UTF-8")))
            convertedHASH = digest.digest()
            return GlossomAdsUtils.bytesToHex(convertedHASH)

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Same steps as convertToSHA1, but the result has 64 hex characters.
     */
    fun convertToSHA256(text: String): String {
        val convertedHASH: ByteArray
        try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            digest.update(text.toByteArray(Charset.forName("UTF-8")))
            convertedHASH = digest.digest()
            return GlossomAdsUtils.bytesToHex(convertedHASH)

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return ""
    }

    fun decodeBase64(encodedImage: String?): Bitmap? {
        if (encodedImage == null || encodedImage.isBlank()) {
            return null
        }
        // Unlike decode64, invalid Base64 here throws IllegalArgumentException to the caller.
        val decodedString = Base64.decode(encodedImage, Base64.DEFAULT)

        val options = BitmapFactory.Options()
        // A mutable bitmap can be drawn on or altered. decodeByteArray returns null when the bytes
        // are not a decodable image.
        options.inMutable = true
        val out = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size, options)

        return out
    }

    fun getEventFileCount(startsWith: String): Int {
        // Passes the prefix and the ".q" suffix to FileUtil.findMatchingFiles with the SDK's
        // stored context, and returns how many files come back.
        val matchedFileList = FileUtil.findMatchingFiles(AdfurikunSdk.appContext, startsWith, ".q")
        return matchedFileList.size
    }

    fun getScreenSize(context: Context?): DisplayMetrics {
        // A null context or a failed resource read leaves a new DisplayMetrics whose width and
        // height are zero.
        var displayMetrics = DisplayMetrics()
        if (context == null) {
            return displayMetrics
        }

        try {
            displayMetrics = context.resources.displayMetrics
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return displayMetrics
    }

    fun isEmptyCollection(c: Collection<*>?): Boolean {
        return c == null || c!!.isEmpty()
    }
}
