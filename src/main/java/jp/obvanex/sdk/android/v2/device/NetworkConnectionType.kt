/*
 * Kinds of network connection that NetworkConnectionProvider can report.
 */
package jp.obvanex.sdk.android.v2.device

internal enum class  NetworkConnectionType(){
    None,
    Wifi,
    Cellular,
}
