/*
 * Reads the host app's version code and package name from the Android PackageManager once, at
 * construction, and wraps them in a PackageMgr exposed as packageMgr. On Android P and later the
 * version comes from the long version code; on older platforms it comes from the int field.
 */
package jp.obvanex.sdk.android.v2.appinformation

import android.annotation.TargetApi
import android.content.pm.PackageManager
import android.os.Build
import jp.obvanex.sdk.android.v2.IContextWrapper
import jp.obvanex.sdk.android.v2.Logger

@TargetApi(28)
class PackageMgrProvider(contextWrapper: IContextWrapper) : IPackageMgrProvider {
    var version = "0"
    private var bundleName = ""

    override var packageMgr: IPackageMgr

    init {
        val context = contextWrapper.getContext
        val packageManager = context.packageManager
        try {
            val packageInstance =
                packageManager.getPackageInfo(contextWrapper.getContext.packageName, 0)
            // Version code falls back to the int field on older platforms
            version =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        packageInstance.longVersionCode.toString()
                    else
                        packageInstance.versionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            // A failed lookup is logged instead of thrown, so construction still succeeds and the
            // version stays "0".
            Logger.error("Failed to find packages.", e)
        }

        bundleName = contextWrapper.getContext.packageName
        packageMgr = PackageMgr(version, bundleName)
    }
}
