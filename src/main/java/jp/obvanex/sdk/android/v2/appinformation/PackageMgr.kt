/*
 * Holds an app version string and bundle name as a plain IPackageMgr implementation.
 */
package jp.obvanex.sdk.android.v2.appinformation

class PackageMgr(override val version: String, override val bundleName: String) : IPackageMgr {

}
