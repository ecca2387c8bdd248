/*
 * Operating system kinds; Device always reports android.
 */
package jp.obvanex.sdk.android.v2.device

internal enum class  OsType(){
    android,
    ios,
}
