/*
 * Builds a plain-text report of the device and OS values exposed by android.os.Build, one "NAME :
 * value" line per field, in a fixed order.
 */
package app.util3

import android.os.Build
import android.text.TextUtils

object DeviceInfo {
    /**
     * android.os.Buildから取得できる値の一覧
     */
    @JvmStatic
    fun getBuildInfo(): String {
        // The report is built by repeated concatenation, and every line, including the last, ends
        // with "\n".
        var text = ""
        text += "BOARD : " + Build.BOARD + "\n"
        text += "BOOTLOADER : " + Build.BOOTLOADER + "\n"
        text += "BRAND : " + Build.BRAND + "\n"
        // The ABI fields are arrays, so TextUtils.join turns them into a comma-separated list. An
        // empty array leaves nothing after the colon.
        text += "SUPPORTED_32_BIT_ABIS : " + TextUtils.join(", ", Build.SUPPORTED_32_BIT_ABIS) + "\n"
        text += "SUPPORTED_64_BIT_ABIS : " + TextUtils.join(", ", Build.SUPPORTED_64_BIT_ABIS) + "\n"
        text += "SUPPORTED_ABIS : " + TextUtils.join(", ", Build.SUPPORTED_ABIS) + "\n"
        text += "DEVICE : " + Build.DEVICE + "\n"
        text += "DISPLAY : " + Build.DISPLAY + "\n"
        text += "FINGERPRINT : " + Build.FINGERPRINT + "\n"
        text += "HARDWARE : " + Build.HARDWARE + "\n"
        text += "HOST : " + Build.HOST + "\n"
        text += "ID : " + Build.ID + "\n"
        text += "MANUFACTURER : " + Build.MANUFACTURER + "\n"
        text += "MODEL : " + Build.MODEL + "\n"
        text += "PRODUCT : " + Build.PRODUCT + "\n"
        text += "TYPE : " + Build.TYPE + "\n"
        text += "USER : " + Build.USER + "\n"
        text += "VERSION.BASE_OS : " + Build.VERSION.BASE_OS + "\n"
        text += "VERSION.CODENAME : " + Build.VERSION.CODENAME + "\n"
        text += "VERSION.INCREMENTAL : " + Build.VERSION.INCREMENTAL + "\n"
        text += "VERSION.PREVIEW_SDK_INT : " + Build.VERSION.PREVIEW_SDK_INT + "\n"
        text += "VERSION.RELEASE : " + Build.VERSION.RELEASE + "\n"
        // SDK_INT is an Int, and string concatenation converts it to its decimal text.
        text += "VERSION.SDK_INT : " + Build.VERSION.SDK_INT + "\n"
        text += "VERSION.SECURITY_PATCH : " + Build.VERSION.SECURITY_PATCH + "\n"
        return text
    }
}
