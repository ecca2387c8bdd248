/*
 * Pairs the SDK version with the app version and bundle name, read once from an IPackageMgr at
 * construction.
 */
package jp.obvanex.sdk.android.v2.appinformation

internal class AppInformation(override val sdkVersion: String, packageMgr: IPackageMgr) : IAppInformation {
    override val version: String = packageMgr.version
    override val bundleName = packageMgr.bundleName
}
