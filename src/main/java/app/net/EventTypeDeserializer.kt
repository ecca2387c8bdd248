/*
 * Maps the current JSON token's text to the EventType entry whose value equals it, falling back to
 * EventType.NONE for any unmatched text.
 */
package app.net

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import jp.obtarel.showroom.data.source.remote.net.value.EventType

class EventTypeDeserializer : JsonDeserializer<EventType>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext) =
        EventType.entries.firstOrNull { it.value == parser.text } ?: EventType.NONE
}
