/*
 * Turns a JSON string into the MissionRewardType entry whose value equals the token's text.
 */
package app.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import jp.obtarel.showroom.data.source.remote.net.value.MissionRewardType

class MissionRewardTypeDeserializer : JsonDeserializer<MissionRewardType?>() {

    /**
     * Unmatched text yields OTHER, not null, despite the nullable type parameter.
     */
    override fun deserialize(parser: JsonParser, context: DeserializationContext): MissionRewardType = MissionRewardType.entries.firstOrNull { parser.text == it.value } ?: MissionRewardType.OTHER
}
