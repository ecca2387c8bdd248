// Stand-in for the Adfurikun SDK's error detail of an event (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward

import org.json.JSONObject

class EventErrorInfo(val errorType: String? = null, errorCode: Int = -1, val errorMessage: String? = null) {
    /** The failing resource and the detail of an ERROR event, when the reporter knows them. */
    var resource: String? = null
    var detail: JSONObject = JSONObject()

    constructor(errorType: String? = null, message: String?) : this(errorType, -1, message)

    @get:JvmName("errorCodeValue")
    val errorCode: Int = errorCode

    fun getErrorCode(): Int = errorCode

    /** The message as it is sent: at most 2048 bytes, never null. */
    fun convertErrorMessage(): String = Util.cutMaxStringFromBytesSize(errorMessage ?: "", Charsets.UTF_8, 2048)
}
