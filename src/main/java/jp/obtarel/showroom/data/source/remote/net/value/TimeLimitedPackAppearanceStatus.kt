/*
 * Wraps the is_display flag as isDisplay, defaulting to false.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

class TimeLimitedPackAppearanceStatus(@JsonProperty("is_display") val isDisplay: Boolean = false) : Serializable
