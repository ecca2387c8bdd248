/*
 * Carries a single is_recording_prohibited flag from JSON, with no default value.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class RecordingProhibited(
    @JsonProperty("is_recording_prohibited")
    val isRecordingProhibited: Boolean,
) : Serializable
