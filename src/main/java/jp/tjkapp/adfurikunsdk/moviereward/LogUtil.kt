// Stand-in for the Adfurikun SDK's log helper (the SDK core is not in the project): writes to android.util.Log.
package jp.tjkapp.adfurikunsdk.moviereward

import android.util.Log

object LogUtil {
    @JvmStatic fun d(tag: String?, message: String?) { Log.d(tag, message ?: "") }
    @JvmStatic fun i(tag: String?, message: String?) { Log.i(tag, message ?: "") }
    @JvmStatic fun v(tag: String?, message: String?) { Log.v(tag, message ?: "") }
    @JvmStatic fun w(tag: String?, message: String?) { Log.w(tag, message ?: "") }
    @JvmStatic fun e(tag: String?, message: String?) { Log.e(tag, message ?: "") }
    @JvmStatic fun e(tag: String?, error: Throwable?) { Log.e(tag, error?.message ?: "", error) }
}
