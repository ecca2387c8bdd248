/*
 * Reads a JSONObject key as a string, giving null when the key is missing or JSON null.
 */
@file:JvmName("AdContainerKt")

package jp.obvanex.sdk.android.v2.banner.container

import org.json.JSONObject

internal fun JSONObject.optNullableString(key:String):String? {
    return (this.opt(key)?.takeIf { it != JSONObject.NULL })?.toString()
}
