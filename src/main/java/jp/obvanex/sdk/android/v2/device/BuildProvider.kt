/*
 * Reads brand, OS release, default-locale language and device name once at construction into a
 * Build, so later locale changes are not reflected.
 */
package jp.obvanex.sdk.android.v2.device

internal class BuildProvider() : IBuildProvider {
    override var build: IBuild

    init{
        var deviceBrand = android.os.Build.BRAND
        var osVersion = android.os.Build.VERSION.RELEASE
        // Language code only, such as "en", with no country part.
        var language = java.util.Locale.getDefault().language
        var deviceName = android.os.Build.DEVICE
        build = Build(deviceBrand,osVersion,language,deviceName)
    }
}
