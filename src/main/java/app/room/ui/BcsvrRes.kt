/*
 * Pairs a parsed socket frame's JSON with the raw text it came from.
 */
package app.room.ui

import org.json.JSONObject

data class BcsvrRes(
    val jsonObject: JSONObject,
    val message: String
)
