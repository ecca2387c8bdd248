/*
 * Turns each incoming message string into at most one LiveStateEvent by reading the integer field
 * "t" and branching on it, pulling extra fields only for types 33, 34 and 35.
 */
package app.remote

import analytics.AppLogger
import app.api.LiveStateEvent
import org.json.JSONException
import org.json.JSONObject

/**
 * Parses raw broadcast-server ("bcsvr") messages into `LiveStateEvent`s.
 *
 * Unknown message types and malformed JSON yield `null`; JSON failures are logged.
 */
object WebSocketMessageParser {

    fun parseMessage(msg: String): LiveStateEvent? = try {
        val json = JSONObject(msg)
        // A missing or non-integer "t" throws JSONException, which the catch below logs and turns
        // into null.
        when (json.getInt("t")) {
            25 -> LiveStateEvent.CollaborationChanged(true)
            28 -> LiveStateEvent.CollaborationChanged(false)
            33 -> json.optString("radio_image_url")
                .takeIf { it.isNotEmpty() }
                ?.let { LiveStateEvent.RadioImageChanged(it) }
            // Either form of is_radio_now is accepted: 1 or true both give isRadioNow true, while
            // a missing key gives false and an empty radioImageUrl.
            34 -> LiveStateEvent.BroadcastModeChanged(
                isRadioNow = json.optInt("is_radio_now") == 1 || json.optBoolean("is_radio_now"),
                radioImageUrl = json.optString("radio_image_url"),
            )
            35 -> json.takeIf { it.has("is_karaoke_logo_display") }?.let {
                LiveStateEvent.KaraokeLogoDisplayChanged(
                    isKaraokeLogoDisplay = it.optInt("is_karaoke_logo_display") == 1 || it.optBoolean("is_karaoke_logo_display"),
                )
            }
            101 -> LiveStateEvent.LiveFinished
            else -> null
        }
    } catch (e: JSONException) {
        AppLogger.logException("bcsvr JSON parse error : $msg", e)
        null
    }
}
