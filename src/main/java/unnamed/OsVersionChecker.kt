// Stand-in for the ad SDK's OS version check that MaioBannerView asks (that part of the SDK is not in the project).
package unnamed

import android.os.Build

object OsVersionChecker {
    private const val MIN_SUPPORTED_SDK = Build.VERSION_CODES.N

    fun isSupportedOsVersion(): Boolean = Build.VERSION.SDK_INT >= MIN_SUPPORTED_SDK
}
