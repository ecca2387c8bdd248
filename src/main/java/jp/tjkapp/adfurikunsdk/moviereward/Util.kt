// Stand-in for the Adfurikun SDK's helper functions (the SDK core is not in the project): small device, text and layout helpers.
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.util.TypedValue
import android.view.View
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Locale

object Util {
    private const val DEFAULT_EVENT_LEVEL = 0

    /**
     * Catches Throwable, so a class that fails to link or initialize counts as missing, the same
     * as one not on the classpath.
     */
    fun isExistLibrary(className: String): Boolean = try {
        Class.forName(className)
        true
    } catch (e: Throwable) {
        false
    }

    fun getCountryCodeFromRegion(): String = Locale.getDefault().language
    fun getCurrentCountryCode(): String = Locale.getDefault().country
    fun getUNIXTime(): Int = (System.currentTimeMillis() / 1000).toInt()

    /**
     * With the default level of 0, any name that isn't null or blank passes; only a negative level
     * rejects a named event.
     */
    fun isSendEventLevel(eventName: String?, eventLevel: Int = DEFAULT_EVENT_LEVEL): Boolean =
        !eventName.isNullOrBlank() && eventLevel >= 0

    /**
     * A null text is encoded as the empty string.
     */
    fun getUrlEncodeText(text: String?): String = URLEncoder.encode(text ?: "", "UTF-8")

    fun cutMaxStringFromBytesSize(text: String, charset: Charset, maxBytes: Int): String {
        var end = text.length
        // Drops one character at a time from the end until the encoded prefix fits. "あいう" in UTF-8
        // is 9 bytes, so with maxBytes 7 it returns "あい" (6 bytes); a negative maxBytes gives "".
        while (end > 0 && text.substring(0, end).toByteArray(charset).size > maxBytes) end--
        return text.substring(0, end)
    }

    fun isValidExternalBrowserScheme(url: String?): Boolean =
        url != null && (url.startsWith("http://") || url.startsWith("https://"))

    fun openExternalBrowser(url: String?): Boolean = openExternalBrowser(url?.let { Uri.parse(it) })

    fun openExternalBrowser(uri: Uri?): Boolean {
        // The current activity is preferred over the app context. With neither, it returns false
        // before the uri is looked at.
        val context = AdfurikunSdk.getCurrentActivity() ?: AdfurikunSdk.getAppContext() ?: return false
        if (uri == null) return false
        return try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Starting an activity from a context that isn't an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            // Any failure to start, such as no app handling the uri, gives false instead of
            // throwing.
            false
        }
    }

    /** Fits a width x height content into the screen, keeping its aspect ratio. */
    fun convertMoviePlayerSizeByScreen(screenWidth: Int, screenHeight: Int, width: Int, height: Int): Point {
        // Content with a width or height of zero or less fills the whole screen.
        if (width <= 0 || height <= 0) return Point(screenWidth, screenHeight)
        // The smaller ratio makes both sides fit: 640x480 content on a 1920x1080 screen gives
        // min(3.0, 2.25) = 2.25 and a 1440x1080 result.
        val scale = minOf(screenWidth.toFloat() / width, screenHeight.toFloat() / height)
        return Point((width * scale).toInt(), (height * scale).toInt())
    }

    /**
     * The converted value is truncated toward zero.
     */
    fun convertDpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    fun getDisplaySize(activity: Activity): Point {
        val metrics = activity.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    fun setOnApplyWindowInsetsListener(view: View?) {
        // Pads the view by the system window insets and returns them unconsumed, so children still
        // receive them.
        view?.setOnApplyWindowInsetsListener { v, insets ->
            v.setPadding(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
            insets
        }
    }

    fun getConnectionState(connectivityManager: ConnectivityManager?): Int {
        // Returns -1 when the manager is null or reports no capabilities for the active network.
        val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return -1
        // Only Wi-Fi is told apart; every other transport is reported as TYPE_MOBILE.
        return if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
    }

    /** Entries of the same network key are merged into the first one, keeping the waterfall order. */
    fun convertSameAdNetworkWeight(details: List<AdInfoDetail>?): List<AdInfoDetail> =
        details?.distinctBy { it.adNetworkKey } ?: emptyList()
}
