// Stand-in for the Unity Ads SDK's mediation metadata (the ad service is not in the project): keeps the values.
package com.unity3d.ads.metadata

import android.content.Context

class MediationMetaData(context: Context?) {
    private val values = HashMap<String, Any?>()
    fun set(key: String, value: Any?): Boolean { values[key] = value; return true }
    fun commit() {}
}
