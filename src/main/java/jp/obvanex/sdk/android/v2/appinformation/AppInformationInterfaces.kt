// Stand-in for the maio-style ad SDK's app information interfaces (that part of the SDK is not in the project).
package jp.obvanex.sdk.android.v2.appinformation

interface IPackageMgr {
    val version: String
    val bundleName: String
}

interface IPackageMgrProvider {
    val packageMgr: IPackageMgr
}

interface IAppInformation {
    val sdkVersion: String
    val version: String
    val bundleName: String
}
